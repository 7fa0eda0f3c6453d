/*
 * Stores app data in one private preferences file: simple values under caller keys, and whole
 * objects as Gson JSON under their runtime class name, so each class keeps one saved object. Every
 * write uses apply, so it returns before the data reaches disk.
 */
package com.cy.yaoyue.yuan.logic.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.cy.yaoyue.yuan.tools.utils.ContextHolder;
import com.google.gson.Gson;

/**
 * 本地存储：简单值与实体（实体以类名为键，Gson 序列化）
 */
public class SharedInfo {
    private static final String NAME = "shared_info";
    private static SharedInfo instance;
    private final SharedPreferences sp;

    private SharedInfo(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfo getInstance() {
        // Rebuilds the singleton when none exists, or when the held preferences object differs
        // from the one the global context returns now.
        if (instance == null || instance.sp != ContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)) {
            instance = new SharedInfo(ContextHolder.getContext());
        }
        return instance;
    }

    public void saveValue(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double, are stored as their String.valueOf text; a null value
            // makes putString remove the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    /** 按默认值的类型读取 */
    public Object getValue(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // defValue must be a Boolean, Integer, Long, Float, String or null, so a Double default
        // fails this cast. Reading a key that was stored under another type throws
        // ClassCastException.
        return sp.getString(key, (String) defValue);
    }

    public void saveEntity(Object entity) {
        // Saving another object of the same class replaces the previous one.
        sp.edit().putString(entity.getClass().getName(), new Gson().toJson(entity)).apply();
    }

    public <T> T getEntity(Class<T> clazz) {
        String json = sp.getString(clazz.getName(), null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    /** 清除全部本地数据 */
    public void clearMoMap() {
        sp.edit().clear().apply();
    }
}
