package com.drabevo.okhttp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Callback;

/**
 * Keeps the type argument that the concrete callback gives its superclass, so that
 * new OKHttpCallback&lt;LoginBean&gt;(){...} has LoginBean as its type; String where there is none.
 */
public abstract class BaseCallback<T> implements Callback {

    Type type;

    public BaseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            type = String.class;
        }
    }
}
