/*
 * Public entry for step-change notifications that wraps a StepContentObserver and registers it
 * with the content resolver on the step provider URI. registerStepChange starts delivery and
 * unRegisterStepChange stops it, first unregistering from the resolver and then clearing the
 * listener and any pending work.
 */
package com.vivo.datashare.sport.query;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.vivo.datashare.sport.query.stepImpl.IStepObserver;
import com.vivo.datashare.sport.query.stepImpl.OnStepChangeListener;

public class StepObserver implements IStepObserver {
    private static final String TAG = "StepObserver";
    private Context mContext;
    private StepContentObserver mStepContentObserver;

    public StepObserver(Context context, Handler handler) {
        mContext = context;
        mStepContentObserver = new StepContentObserver(context, handler);
    }

    @Override
    public boolean registerStepChange(OnStepChangeListener listener) {
        Log.d(TAG, "registerStepChange");
        boolean result = true;
        if (mStepContentObserver == null) {
            Log.e(TAG, "registerStepChange fail, reason : has destory");
            return false;
        }
        // Set before registering, so the listener gets an immediate first count even if the
        // registration below throws.
        mStepContentObserver.setCallBack(listener);
        try {
            // Passing false for notifyForDescendants means only notifications for the exact step
            // URI trigger onChange.
            mContext.getContentResolver()
                    .registerContentObserver(Uri.parse(Constants.URL_STEP), false, mStepContentObserver);
        } catch (Exception e) {
            // A failed registration is reported to the caller only through the false return value.
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void unRegisterStepChange() {
        Log.d(TAG, "unRegisterStepChange");
        if (mStepContentObserver != null) {
            if (mContext != null) {
                // Unregistering from the resolver first stops new change notifications before the
                // pending runnable is removed.
                mContext.getContentResolver().unregisterContentObserver(mStepContentObserver);
            }
            mStepContentObserver.unRegisterCallBack();
        }
    }
}
