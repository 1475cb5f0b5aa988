/*
 * Parses JSON into any reflected Type, generic types included, through one shared Gson.
 */
package com.drabevo.okhttp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
