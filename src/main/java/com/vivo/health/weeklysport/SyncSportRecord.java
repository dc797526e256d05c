/*
 * Triggers a server-side exercise data sync at most once per signed-in account. The openId of the
 * last account that synced successfully is stored in SPUtil under "has_sync". The request is only
 * sent when that stored value is empty or belongs to another account, and the current openId is
 * stored once a response arrives.
 */
package com.vivo.health.weeklysport;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.network.NetworkApiService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 每个账号同步一次运动数据记录。
 * */
public class SyncSportRecord {

    public static final String TAG = "SyncSportRecord";
    private static final String KEY_HAS_SYNC = "has_sync";

    public static void sync(){

        LogUtils.d(TAG,"sync");

        // The empty default means no account has been marked yet, which forces a sync.
        String hasSync = SPUtil.get(KEY_HAS_SYNC,"");

        IAccountService  accountService = ARouter.getInstance().navigation(IAccountService.class);
        String openId = accountService.getOpenId();
        String token = accountService.getToken();

        // Without a signed-in account nothing is sent and nothing is stored.
        if(TextUtils.isEmpty(openId)){
            return;
        }

        // When the signed-in account changes, the stored openId no longer matches, so the new
        // account syncs once too.
        if(TextUtils.isEmpty(hasSync) || !TextUtils.equals(openId,hasSync)) {

            NetworkManager.getApiService(NetworkApiService.class)
                    .syncExerciseData(openId, token)
                    .compose(RxTransformerHelper.observableIO2Main())
                    .subscribe(new Observer<BaseResponseEntity<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponseEntity<Object> objectBaseResponseEntity) {
                            LogUtils.d(TAG,"has sync" + openId);
                            // Any non-null response marks this openId as synced. On error nothing
                            // is stored, so the next sync() call sends the request again.
                            if (objectBaseResponseEntity != null) {
                                SPUtil.put(KEY_HAS_SYNC, openId);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


}
