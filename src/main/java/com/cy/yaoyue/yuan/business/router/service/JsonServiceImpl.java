/*
 * Supplies Gson to ARouter for turning objects into JSON strings and back when they are passed as
 * route parameters.
 */
package com.cy.yaoyue.yuan.business.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.cy.yaoyue.yuan.business.router.RouterUrl;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 实现SerializationService接口，以便ARouter在序列化时使用
 */
@Route(path = RouterUrl.SERIALIZATION)
public class JsonServiceImpl implements SerializationService {

    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        // A fresh Gson per call means no state is shared between conversions.
        return new Gson().fromJson(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return new Gson().toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Takes a Type so generic targets such as lists keep their element type.
        return new Gson().fromJson(input, clazz);
    }
}
