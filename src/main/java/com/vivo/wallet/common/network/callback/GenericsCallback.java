package com.vivo.wallet.common.network.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Hands the response body over as the object its JSON describes; the type is the one the subclass
 * gives as T. A subclass that gives none (a raw GenericsCallback) gets the body text.
 *
 * @param <T> the response bean
 */
public abstract class GenericsCallback<T> extends Callback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body() == null ? "" : response.body().string();
        Type type = getResponseType();
        if (type == null || type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }

    /**
     * The type argument given for T on the way up from the concrete callback class.
     */
    private Type getResponseType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != GenericsCallback.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == GenericsCallback.class) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
