/*
 * Intermediate activity that opens the link passed in the railway_click_url extra in one fixed
 * viewer package. If the keyguard is locked, it first broadcasts a dismiss request to a fixed
 * package and waits 300 ms. It then asks the system to dismiss the keyguard and opens the link
 * only if that succeeds. If the keyguard is not locked, it finishes and opens the link at once. An
 * exception during this setup goes to the ASSISTANT business wrapper's module callback with code
 * 4.
 */
package com.vivo.railwaysdk.connect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

/**
 * 锁屏状态下先解锁，再打开点击链接的中转页面
 */
public class RailwayKeyguardMediumActivity extends Activity {

    public RailwayKeyguardMediumActivity() {
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTool.d("NorsabexKeyguardMediumActivity", "onCreate: ");
        try {
            Intent intent = getIntent();
            // May be null. It is parsed when the link is opened.
            final String web_url = intent.getStringExtra("railway_click_url");
            final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // While the keyguard is locked, the card is dismissed and the keyguard unlocked first.
            if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                //发广播关闭锁屏卡片
                Intent intent1 = new Intent("com.vivo.assistant.action_railway_dismiss_lockscreen_card");
                intent1.setPackage("com.vivo.assistant");
                sendBroadcast(intent1);
                LogTool.d("NorsabexKeyguardMediumActivity", "send dismiss flight lock card");
                // The handler is bound to the main looper, so the delayed dismiss request runs on
                // the UI thread.
                Handler handler = new Handler(getMainLooper());
                // The delay is counted from when the broadcast is sent. The receiver handles the
                // broadcast asynchronously, so nothing here confirms the card is gone before the
                // unlock prompt appears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each of the three outcomes finishes this activity, so it never stays on
                        // screen; only success goes on to open the link.
                        keyguardManager.requestDismissKeyguard(RailwayKeyguardMediumActivity.this, new KeyguardManager.KeyguardDismissCallback() {
                            @Override
                            public void onDismissCancelled() {
                                super.onDismissCancelled();
                                LogTool.d("NorsabexKeyguardMediumActivity", "onDismissCancelled");
                                finish();
                            }

                            @Override
                            public void onDismissError() {
                                super.onDismissError();
                                LogTool.d("NorsabexKeyguardMediumActivity", "onDismissError");
                                finish();
                            }

                            @Override
                            public void onDismissSucceeded() {
                                super.onDismissSucceeded();
                                finish();
                                LogTool.d("NorsabexKeyguardMediumActivity", "onDismissSucceeded");
                                //解锁成功后打开点击链接
                                if (web_url == null) {
                                    return;
                                }
                                Uri uri = Uri.parse(web_url);
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                intent1.setPackage("com.dorrelix.android.msky.app");
                                // CLEAR_TASK together with NEW_TASK clears any task the viewer
                                // already has, so the link opens on a fresh stack.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent1);
                            }
                        });
                    }
                }, 300);
            } else {
                // finish only schedules teardown, so calling startActivity after it still works
                // from this context.
                finish();
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(web_url));
                view.setPackage("com.dorrelix.android.msky.app");
                view.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(view);
            }
        } catch (Exception e) {
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            // The wrapper lookup may return null; in that case the exception is only swallowed.
            if (businessWrapper != null) {
                businessWrapper.getModuleCallback().callbackException(4, e);
            }
        }
    }
}
