/*
 * Trampoline activity that opens a click URL, passed as an intent extra, in a fixed viewer app.
 * When the keyguard is locked, it first broadcasts a card-dismiss action to a fixed package. After
 * 300 ms it asks the platform to dismiss the keyguard, and it opens the URL only if dismissal
 * succeeds; cancel or error just finish. When the keyguard is not locked, it finishes and opens
 * the URL at once. Exceptions thrown during onCreate are reported through the ASSISTANT business
 * wrapper with code 4.
 */
package com.dorrelix.trainsdk.connect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

public class RailwayKeyguardMediumActivity extends Activity {

    private static final String TAG = "NorsabexKeyguardMediumActivity";
    /**
     * Extra read in onCreate; it may be absent, giving a null jumpUrl.
     */
    public static final String KEY_CLICK_URL = "norsabex_click_url"; //点击跳转链接
    /**
     * Sent with an explicit target package, so only that package's receivers get it.
     */
    public static final String ACTION_NORSABEX_DISMISS_LOCKSCREEN_CARD = "com.vivo.assistant.action_norsabex_dismiss_lockscreen_card";


    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTool.d(TAG, "onCreate: ");
        try {
            Intent intent = getIntent();
            String jumpUrl = intent.getStringExtra(KEY_CLICK_URL);
            // Final because the delayed Runnable below reads it after onCreate returns.
            final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // While the keyguard is locked, the card is removed and the keyguard dismissed first.
            if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {

                //由Assistant 通知锁屏去除 Norsabex 独占 Ticker 的卡片！
                Intent data = new Intent(ACTION_NORSABEX_DISMISS_LOCKSCREEN_CARD);
                // Restricts delivery of the dismiss broadcast to this one package.
                data.setPackage("com.vivo.assistant");
                sendBroadcast(data);
                LogTool.d(TAG, "send dismiss flight lock card");

                // The request runs on the main looper 300 ms later, after onCreate has returned,
                // so anything it throws is outside the try and never reaches the code 4 report.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each of the three outcomes ends with finish(), so the activity never
                        // outlives the dismissal attempt.
                        keyguardManager.requestDismissKeyguard(RailwayKeyguardMediumActivity.this, new KeyguardManager.KeyguardDismissCallback() {
                            @Override
                            public void onDismissCancelled() {
                                super.onDismissCancelled();
                                LogTool.d(TAG, "onDismissCancelled");
                                RailwayKeyguardMediumActivity.this.finish();
                            }

                            @Override
                            public void onDismissError() {
                                super.onDismissError();
                                LogTool.d(TAG, "onDismissError");
                                RailwayKeyguardMediumActivity.this.finish();
                            }

                            @Override
                            public void onDismissSucceeded() {
                                super.onDismissSucceeded();
                                RailwayKeyguardMediumActivity.this.finish();
                                LogTool.d(TAG, "onDismissSucceeded");
                                // A missing URL still finishes the activity but opens nothing.
                                if (jumpUrl == null) {
                                    return;
                                }
                                Uri uri = Uri.parse(jumpUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setPackage("com.norsabex.android.msky.app");
                                // NEW_TASK with CLEAR_TASK starts the viewer in a fresh task,
                                // removing any task it already has.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                    }
                }, 300);

            } else {
                // Keyguard absent or unlocked: finishes first, then opens the URL with the same
                // package and flags as the success path.
                finish();
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
                view.setPackage("com.norsabex.android.msky.app");
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(view);
            }
        } catch (Exception e) {
            // Any exception from reading the intent, parsing the URL or starting the activity
            // lands here and is passed on with code 4. Nothing is reported when no ASSISTANT
            // wrapper exists.
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                businessWrapper.getCallback().callbackException(4, e);
            }
        }

    }
}
