/*
 * Fetches the logged-in account's avatar URL on a background thread and delivers either the URL or
 * an error to a listener on the main thread. getAccountPhoto stores the listener and starts a new
 * request thread. That thread's respond callback parses the JSON reply and routes it to
 * callBackSuccess or callBackFailed. unregisterListener clears the shared listener field, and the
 * posted runnables read that field only when they run, so a result arriving after unregistering is
 * dropped.
 */
package com.evmerel.account.base.presenter;

import android.graphics.Bitmap;

import com.evmerel.account.base.AccountBase;
import com.evmerel.account.base.HttpConnect;
import com.evmerel.account.base.HttpResponed;
import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.constant.RequestUrlConstants;
import com.evmerel.account.base.utils.BaseLib;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.vivo.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

public class GetAccountPhotoPresenter extends AbsGetAccountPhotoPresenter {
    private static final String TAG = "GetAccountPhotoPresenter";
    private OnAccountPhotoDataListener mOnAccountPhotoDataListener;

    @Override
    public void getAccountPhoto(OnAccountPhotoDataListener listener) {
        // When the account is not logged in, the call returns without starting a request or
        // calling the listener.
        if (!AccountBase.getInstance().isLogin()) {
            VALog.e(TAG, "GetAccountPhotoPresenter, account not login return");
            return;
        }
        VALog.d(TAG, "GetAccountPhotoPresenter, account is login");
        // Each call replaces the stored listener, so when requests overlap, all their results go
        // to the latest listener.
        mOnAccountPhotoDataListener = listener;
        GetAccountPhotoRequest request = new GetAccountPhotoRequest();
        request.start();
    }

    @Override
    public void unregisterListener() {
        mOnAccountPhotoDataListener = null;
    }

    private void callBackSuccess(final int statusCode, final String url) {
        // Posting to the main thread lets the listener touch the UI; the field is read inside run
        // rather than captured when the runnable is posted.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mOnAccountPhotoDataListener != null) {
                    VALog.d(TAG, "callBackResult callback");
                    mOnAccountPhotoDataListener.onPhotoLoad(statusCode, url);
                }
            }
        });
    }

    private void callBackFailed(final int statusCode, final String msg) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mOnAccountPhotoDataListener != null) {
                    VALog.d(TAG, "callBackResult callback");
                    mOnAccountPhotoDataListener.onPhotoError(statusCode, msg);
                }
            }
        });
    }

    class GetAccountPhotoRequest extends Thread implements HttpResponed {

        @Override
        public void run() {
            super.run();
            VALog.d(TAG, "GetAccountPhotoRequest run");
            HashMap<String, String> params = new HashMap<>();
            params.put("uuid", AccountBase.getInstance().getUuid());
            HttpConnect httpconnect = new HttpConnect(BaseLib.getContext(), null, null);
            httpconnect.connect(RequestUrlConstants.ACCOUNT_GET_AVATAR_URL, null, params, 4, 1, null, this);
        }

        @Override
        public void respond(HttpConnect httpConnect, Object tag, int status, String result) {
            // The connection is closed before the result is examined, whatever the status.
            httpConnect.disconnect();
            VALog.d(TAG, "GetAccountPhotoRequest respond connStatus:" + status);
            // Only a status of 300 carries a body to parse. Inside it, the JSON stat field decides
            // the outcome: 200 yields the avatarURL value, and any other stat passes on the
            // server's msg.
            if (status == 300) {
                VALog.d(TAG, "GetAccountPhotoRequest respond success");
                //处理返回结果
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int statusCode = jsonObject.optInt("stat");
                    if (statusCode != 200) {
                        callBackFailed(statusCode, jsonObject.optString("msg"));
                    } else {
                        callBackSuccess(statusCode, jsonObject.optString("avatarURL"));
                    }

                } catch (Exception e) {
                    VALog.e(TAG, "", e);
                    // A body that is not valid JSON is reported with code 13 and the network
                    // connection error text, the same as connection status 202.
                    callBackFailed(13, "网络连接错误");
                }

            } else if (status == 202) {
                callBackFailed(13, "网络连接错误");
            } else {
                callBackFailed(1, "未知异常");
            }

        }

        public void respond(HttpConnect httpConnect, Object tag, int status, Bitmap result) {
            //Nothing todo
        }
    }
}
