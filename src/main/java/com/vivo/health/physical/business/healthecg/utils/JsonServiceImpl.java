/*
 * Registers ARouter's JSON serialization service at "/service/json", passing every conversion to
 * one Gson instance. That instance is created in init, so any conversion called before init runs
 * throws NullPointerException.
 */
package com.vivo.health.physical.business.healthecg.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {
    public Gson gson;

    @Override
    public void init(Context context) {
        gson = new Gson();
    }

    @Override
    public String object2Json(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return gson.fromJson(input, clazz);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // A Type instead of a Class lets Gson parse generic targets such as List<T>.
        return gson.fromJson(input, clazz);
    }
}
