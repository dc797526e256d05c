package com.vivo.pay.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vivo.framework.base.activity.BaseBlurActivity;

/**
 * Base of the wallet pages that use the app's floating title (layout from getLayoutId, title from
 * getTitleRes). Like the wallet's other pages, each one is kept on ViewManager's stack while it
 * exists.
 */
public abstract class NfcBaseActivity extends BaseBlurActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().pushActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewManager.getInstance().finishActivity(this);
    }
}
