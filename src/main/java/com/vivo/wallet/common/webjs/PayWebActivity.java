/*
 * Base Activity for wallet web pages that forwards each lifecycle callback, activity result and
 * back press to a FakeActivity held in mFakeActivity, which subclasses assign. Each forward is
 * guarded, so the Activity works normally while no FakeActivity is set. On destroy it also removes
 * itself from PayWebActivityManager under the FakeActivity's client package name.
 */
package com.vivo.wallet.common.webjs;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.webjs.utils.PayWebActivityManager;

public abstract class PayWebActivity extends BaseActivity {
    /**
     * Receiver of the forwarded callbacks; null until a subclass sets it.
     */
    protected FakeActivity mFakeActivity;

    public abstract boolean isWebActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes true to BaseActivity's setNeedToMainActivity for every web page.
        setNeedToMainActivity(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mFakeActivity != null) {
            mFakeActivity.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mFakeActivity != null) {
            mFakeActivity.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFakeActivity != null) {
            mFakeActivity.onResume();
        }
    }

    @Override
    public void finish() {
        if (mFakeActivity != null) {
            // prepareFinish runs before super.finish so the FakeActivity acts while the Activity
            // is still live.
            mFakeActivity.prepareFinish();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFakeActivity != null) {
            mFakeActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The FakeActivity gets first refusal: when it returns true, the default back handling
        // (usually finishing) is skipped.
        if (mFakeActivity == null || !mFakeActivity.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFakeActivity != null) {
            mFakeActivity.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mFakeActivity != null) {
            mFakeActivity.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFakeActivity != null) {
            mFakeActivity.onDestroy();
            // Unregisters this Activity only after the FakeActivity's own onDestroy has run.
            PayWebActivityManager.getInstance().remove(mFakeActivity.getClientPkgName(), this);
        }
    }

    @Override
    public String getRequestTag() {
        return "PayWebActivity";
    }

    @Override
    public boolean isNeedFinishByLogonError() {
        return false;
    }
}
