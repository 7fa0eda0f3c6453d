package cn.qqtheme.framework.entity;

/** Stand-in for AndroidPicker's County (cn.qqtheme.framework.entity): JSON {"areaId","areaName"}. */
public class County extends Area {
}
