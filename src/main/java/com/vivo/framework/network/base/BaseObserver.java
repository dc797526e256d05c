/*
 * Adapts an RxJava Observer of BaseResponseEntity into four hooks for subclasses. onRequestStart
 * runs at subscribe; onRequestEnd runs at each onNext or onError, before the result hooks. Success
 * entities go to onSuccess, while failure codes and thrown errors go to onFailure with a code and
 * a message. Exceptions from onSuccess and onFailure are caught and printed, so they never reach
 * the stream.
 */
package com.vivo.framework.network.base;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.exception.VException;
import com.vivo.framework.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<BaseResponseEntity<T>> {
    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
        LogUtils.i(TAG, "onSubscribe:" + this);
        onRequestStart();
    }

    @Override
    public void onNext(BaseResponseEntity<T> response) {
        LogUtils.i(TAG, "BaseObserver onNext:" + response.toString());

        onRequestEnd();

        if(response.isSuccess()) {
            try {
                onSuccess(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With VRequest proxies, a failed entity has already become a VException, so this
            // branch handles only entities from other sources.
            try {
                if (!TextUtils.isEmpty(response.getMsg())) {
                    onFailure(response.getCode(), response.getMsg());
                } else {
                    // An empty or null message is replaced by a fixed default text, so onFailure
                    // always gets non-empty text.
                    onFailure(response.getCode(), "参数错误");
                }
                // The handler is null-checked here because nothing on this path makes sure one is
                // registered.
                if (NetworkManager.getNetworkHandle() != null) {
                    NetworkManager.getNetworkHandle().handleError(response.getCode(), response.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i(TAG, "BaseObserver onError e:" + e + ", this:" + this);

        onRequestEnd();

        try {
            // Connectivity failures map to code -1 with fixed text. A VException keeps its code
            // cast to int, so ObservableError(-1002, "privacy is not agreement") gives
            // onFailure(-1002, that message). Any other error gives -1 with the exception message.
            if (e instanceof ConnectException ||
                    e instanceof TimeoutException || e instanceof NetworkErrorException ||
                    e instanceof UnknownHostException) {
                onFailure(-1, "网络错误");
            } else if (e instanceof VException) {
                onFailure((int)(((VException)e).getErrorCode()), e.getMessage());
                //自己定义的自定义异常
            } else {
                onFailure(-1, e.getMessage());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        LogUtils.i(TAG, "BaseObserver onComplete:" + this);
    }

    protected abstract void onSuccess(BaseResponseEntity<T> response);

    protected abstract void onRequestStart();

    protected abstract void onRequestEnd();

    protected abstract void onFailure(int code, String msg);
}
