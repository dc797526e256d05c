/*
 * Base for request listeners; the subclass's type argument decides whether RequestAsyncTask passes
 * raw text or a Gson-parsed bean.
 */
package com.evmerel.account.base.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @Description: 网络请求回调，提供获取返回数据结构类型的方法，子类需要实现T，因为网络请求成功所需的
 *               返回实体bean
 */

public abstract class RequestCallBack<T> {

    //获取回调类的泛型类型
    Type getType() {
        Type type = null;
        if (getClass() != null && getClass().getGenericSuperclass() != null) {
            // Needs a direct subclass with a concrete argument, e.g. new
            // RequestCallBack<UserBean>(){} yields UserBean; a non-parameterized superclass makes
            // this cast throw.
            type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return type;
    }

    public abstract void onResponse(String response, T bean);

    public abstract void onFailure(int errorCode, Exception e);
}
