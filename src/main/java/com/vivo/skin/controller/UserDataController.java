/*
 * Tracks the current account's id and the user's cosmetic items, keeping both in SkinSP.
 * syncUserData reads the account service through ARouter and stores its open id. getUserId falls
 * back to the stored id. Items load lazily from JSON on first use. Item access is synchronized on
 * the instance, and every save or delete rewrites the whole list.
 */
package com.vivo.skin.controller;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.data.sp.SkinSP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 当前用户的数据：帐号 id（取自帐号服务并保存在本地）与用户的化妆品
 */
public final class UserDataController {
    private static final String TAG = "UserDataController";

    private static volatile UserDataController instance;

    private final Gson gson = new Gson();
    private volatile String userId;
    private List<UserGoodsData> goods;

    private UserDataController() {
    }

    public static UserDataController getInstance() {
        if (instance == null) {
            synchronized (UserDataController.class) {
                if (instance == null) {
                    instance = new UserDataController();
                }
            }
        }
        return instance;
    }

    /**
     * 当前用户 id，未登录时为空
     */
    public String getUserId() {
        // While nothing is stored, a read leaves the field null, so every call goes back to
        // SkinSP.
        if (userId == null) {
            loadLocalUser();
        }
        return userId;
    }

    /**
     * 读取本地保存的用户 id
     */
    public void loadLocalUser() {
        userId = SkinSP.getInstance().getUserId();
    }

    /**
     * 从帐号服务同步当前用户 id；帐号变化时清空上一个用户的化妆品数据
     */
    public void syncUserData() {
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        // Null when the service cannot be found or no one is logged in.
        String openId = accountService != null && accountService.isLogin() ? accountService.getOpenId() : null;
        String saved = SkinSP.getInstance().getUserId();
        // Logs only whether someone is logged in, never the id itself.
        LogUtils.d(TAG, "syncUserData login = " + !TextUtils.isEmpty(openId));
        if (!TextUtils.equals(saved, openId)) {
            SkinSP.getInstance().setUserId(openId);
            // Items are cleared only when an id had been stored. For example, stored "A" and now
            // "B" or logged out clears them, but stored nothing and now "A" keeps the items
            // recorded before that login.
            if (!TextUtils.isEmpty(saved)) {
                synchronized (this) {
                    goods = new ArrayList<>();
                    SkinSP.getInstance().setGoodsJson(null);
                }
            }
        }
        // Set even when the stored id was unchanged, so memory matches the account service after
        // every sync.
        userId = openId;
    }

    /**
     * Parse failure is logged and leaves the list empty. The next save overwrites the stored text.
     */
    private synchronized List<UserGoodsData> goods() {
        if (goods == null) {
            goods = new ArrayList<>();
            String json = SkinSP.getInstance().getGoodsJson();
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<UserGoodsData> saved = gson.fromJson(json, new TypeToken<List<UserGoodsData>>() { }.getType());
                    if (saved != null) {
                        goods.addAll(saved);
                    }
                } catch (RuntimeException e) {
                    LogUtils.e(TAG, "load goods error: " + e.getMessage());
                }
            }
        }
        return goods;
    }

    public synchronized List<UserGoodsData> getGoods() {
        // A fresh list, so callers cannot add to or remove from the stored one. The item objects
        // themselves are shared.
        return new ArrayList<>(goods());
    }

    public synchronized UserGoodsData getGoodsById(long id) {
        for (UserGoodsData data : goods()) {
            if (data.getId() == id) {
                return data;
            }
        }
        return null;
    }

    /**
     * 保存一件化妆品：id 为 0 时新增并分配 id，否则替换同 id 的数据
     */
    public synchronized UserGoodsData saveGoods(UserGoodsData data) {
        List<UserGoodsData> list = goods();
        if (data.getId() == 0) {
            long max = 0;
            for (UserGoodsData item : list) {
                max = Math.max(max, item.getId());
            }
            // New id is one above the highest present. For example, ids 3 and 7 give 8, and an
            // empty list gives 1. Deleting the highest item lets its id be handed out again.
            data.setId(max + 1);
        } else {
            // A nonzero id replaces every item with that id, and the new one is appended. An id
            // not present is simply added.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId() == data.getId()) {
                    list.remove(i);
                }
            }
        }
        list.add(data);
        SkinSP.getInstance().setGoodsJson(gson.toJson(list));
        return data;
    }

    public synchronized void deleteGoods(Collection<Long> ids) {
        List<UserGoodsData> list = goods();
        for (int i = list.size() - 1; i >= 0; i--) {
            // Each item's id is boxed to Long for contains. The list is written back even when
            // nothing matched.
            if (ids.contains(list.get(i).getId())) {
                list.remove(i);
            }
        }
        SkinSP.getInstance().setGoodsJson(gson.toJson(list));
    }
}
