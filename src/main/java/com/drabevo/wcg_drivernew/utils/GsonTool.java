package com.drabevo.wcg_drivernew.utils;

import com.drabevo.okhttp.GsonUtils;

/**
 * The app's name for GsonUtils.fromJson with a class.
 */
public class GsonTool {

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GsonUtils.fromJson(json, classOfT);
    }
}
