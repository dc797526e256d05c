/*
 * In-memory cache of ingredient details keyed by id, filled with putIngredients and read either as
 * a whole list or one id at a time. Every access to the map is synchronized on the instance. The
 * single-id lookup answers through its callback on the main thread.
 */
package com.vivo.skin.controller;

import android.os.Handler;
import android.os.Looper;

import com.vivo.skin.controller.callback.ICallGetIngredientDetails;
import com.vivo.skin.model.component.ComponentDetailBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 成分数据：按成分 id 保存已获取的成分详情，查询结果在主线程回调
 */
public final class IngredientsDataController {
    /**
     * 没有该成分的数据
     */
    public static final int ERROR_NOT_FOUND = 404;

    private static volatile IngredientsDataController instance;

    /**
     * A LinkedHashMap keeps first-insert order. Putting a bean whose id is already present
     * replaces the value but keeps its old position in getIngredients.
     */
    private final Map<Integer, ComponentDetailBean> ingredients = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IngredientsDataController() {
    }

    public static IngredientsDataController getInstance() {
        if (instance == null) {
            synchronized (IngredientsDataController.class) {
                if (instance == null) {
                    instance = new IngredientsDataController();
                }
            }
        }
        return instance;
    }

    public synchronized void putIngredients(List<ComponentDetailBean> list) {
        for (ComponentDetailBean bean : list) {
            ingredients.put(bean.getId(), bean);
        }
    }

    public synchronized List<ComponentDetailBean> getIngredients() {
        return new ArrayList<>(ingredients.values());
    }

    /**
     * The lookup runs under the lock. The result is then posted even when the caller is already on
     * the main thread, so the callback always runs later and never inside this call.
     */
    public void getIngredientDetails(int id, ICallGetIngredientDetails callback) {
        final ComponentDetailBean bean;
        synchronized (this) {
            bean = ingredients.get(id);
        }
        mainHandler.post(() -> {
            if (bean != null) {
                callback.onSuccess(bean);
            } else {
                // An id never put, or a cache not yet filled, gives ERROR_NOT_FOUND (404) rather
                // than null to onSuccess.
                callback.onError(ERROR_NOT_FOUND);
            }
        });
    }
}
