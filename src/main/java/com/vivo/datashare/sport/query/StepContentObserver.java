/*
 * Content observer that posts one runnable to the given handler on each change notification. The
 * runnable asks StepQueryManager for today's step count and hands it to the registered listener.
 * setCallBack stores the listener and posts the same runnable at once, so a new listener gets a
 * first value without waiting for a change. unRegisterCallBack removes pending posts and drops the
 * listener.
 */
package com.vivo.datashare.sport.query;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.vivo.datashare.sport.query.stepImpl.OnStepChangeListener;

class StepContentObserver extends ContentObserver {
    private OnStepChangeListener mOnStepChangeLister = null;
    private Handler mHandler;
    private Context mContext;
    private StepQueryManager mStepQueryManager;
    private Runnable mStepChangeRunnable;

    public StepContentObserver(Context context, Handler handler) {
        super(handler);
        mHandler = handler;
        mContext = context;
        mStepQueryManager = new StepQueryManager(context);
        // One shared runnable instance lets removeCallbacks cancel every pending post of it at
        // once.
        mStepChangeRunnable = new Runnable() {
            @Override
            public void run() {
                // This check makes a run that was already queued do nothing once the listener has
                // been cleared.
                if (mOnStepChangeLister != null && mStepQueryManager != null) {
                    int todayStep = mStepQueryManager.queryTodayStep();
                    mOnStepChangeLister.onTodayStepChange(todayStep);
                }
            }
        };
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Without a handler no query is posted, so change notifications are dropped.
        if (mHandler != null) {
            mHandler.post(mStepChangeRunnable);
        }
    }

    protected void setCallBack(OnStepChangeListener listener) {
        mOnStepChangeLister = listener;
        if (mOnStepChangeLister != null && mHandler != null) {
            mHandler.post(mStepChangeRunnable);
        }
    }

    /**
     * Pending posts are removed before the listener is cleared, so no new count is delivered after
     * this returns.
     */
    public void unRegisterCallBack() {
        if (mHandler != null && mStepChangeRunnable != null) {
            mHandler.removeCallbacks(mStepChangeRunnable);
        }
        mOnStepChangeLister = null;
    }
}
