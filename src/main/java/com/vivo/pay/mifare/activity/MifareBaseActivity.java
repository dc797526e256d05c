package com.vivo.pay.mifare.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.pay.base.ViewManager;

/**
 * Base of the door-card pages: the app's page with its floating title, kept on the wallet's
 * ViewManager stack while it exists.
 */
public class MifareBaseActivity extends BaseBlurActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().pushActivity(this);
    }

    /** The door-card pages that listen to events register themselves. */
    @Override
    protected boolean isEnableEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewManager.getInstance().finishActivity(this);
    }
}
