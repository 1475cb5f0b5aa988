package com.drabevo.wcg_drivernew.utils;

import com.google.gson.Gson;

public class GsonTool {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
