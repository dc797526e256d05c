/*
 * Answer to one ingredient lookup: each request ends in exactly one of these calls.
 */
package com.vivo.skin.controller.callback;

import com.vivo.skin.model.component.ComponentDetailBean;

/**
 * 成分详情查询回调，在主线程回调
 */
public interface ICallGetIngredientDetails {
    void onSuccess(ComponentDetailBean componentDetailBean);

    void onError(int code);
}
