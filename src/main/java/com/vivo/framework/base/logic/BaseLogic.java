/*
 * Sends messages to a Handler that is held only weakly, and keeps RxJava subscriptions so they can
 * be stopped together. The constructor clears the released flag. After release() sets it again,
 * both send methods drop their messages. release() also cancels every tracked Retrofit call and
 * disposes every tracked subscription through cancelRequests().
 */
package com.vivo.framework.base.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import retrofit2.Call;

/**
 * 逻辑处理的基类
 */
public abstract class BaseLogic implements ILogic {

    public static final String TAG = "BaseLogic";

    /**
     * Held weakly so this object does not keep the handler, or whatever owns it, alive.
     */
    protected WeakReference<Handler> handlerRef; // 当前逻辑控制消息队列

    public WeakReference<Context> contextRef; // 上下文引用

    private HashSet<Call> calls = new HashSet<>(); // 所有的网络请求
    private HashSet<Disposable> disposables = new HashSet<>(); // 所有的订阅

    /**
     * The constructor sets this to false. Once release() sets it to true, sendEmptyMessage and
     * sendMessage do nothing.
     */
    private boolean released = true; // Handler对象是否释放的标志

    public BaseLogic(Context context, Handler handler) {
        this.released = false;
        this.contextRef = new WeakReference<>(context);
        this.handlerRef = new WeakReference<>(handler);
    }

    public void sendEmptyMessage(int msgId) {
        Handler handler = handlerRef.get();
        // The message is dropped silently when the logic is released or the handler has been
        // collected.
        if (released || handler == null) return;
        handler.sendEmptyMessage(msgId);
    }

    public void sendMessage(Message msg) {
        if (released) return;
        Handler handler = handlerRef.get();
        if (handler != null) handler.sendMessage(msg);
    }


    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Both paths cancel requests. The handler reference is cleared only when it still points to a
     * handler.
     */
    public void release() {

        released = true;

        if (handlerRef.get() == null) {
            cancelRequests();
            return;
        }

        handlerRef.clear();
        cancelRequests();
    }

    /**
     * Cancels each non-null call and disposes each subscription that is not yet disposed. The sets
     * are not emptied, so a second call walks the same entries again.
     */
    public void cancelRequests() {

        if (!calls.isEmpty()) {
            for (Call call : calls) {
                if (call != null) {
                    call.cancel();
                }
            }
        }

        if (!disposables.isEmpty()) {
            for (Disposable disposable : disposables) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
    }
}
