package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): describes an overlay to add. */
public abstract class OverlayOptions {

    abstract Overlay build();
}
