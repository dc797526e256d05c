/*
 * Does its whole job in onCreate and shows nothing of its own. It reads the extras, chooses an
 * intent, starts it in a new task and finishes.
 */
package com.vivo.pay.base.common.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;

/**
 * Where the wallet's notifications lead: it opens the page the notification names in the extra
 * "key_notification_class" (handing it every extra of the notification), or the app's start page
 * when it names none, and closes itself.
 */
public class NotificationControlActivity extends Activity {

    private static final String TAG = "NotificationControlActivity";

    static final String EXTRA_TARGET_CLASS = "key_notification_class";
    static final String EXTRA_NO_ANIMATION = "key_notification_no_animation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        Intent target = null;
        String className = null;
        boolean noAnimation = false;
        // Reading extras can throw when the bundle cannot be unparcelled. The class name then
        // stays null, and the start page is opened instead.
        try {
            className = source.getStringExtra(EXTRA_TARGET_CLASS);
            noAnimation = source.getBooleanExtra(EXTRA_NO_ANIMATION, false);
        } catch (RuntimeException e) {
            Logger.e(TAG, "unreadable extras: " + e.getMessage());
        }
        if (!TextUtils.isEmpty(className)) {
            target = new Intent();
            // setClassName with this context resolves the name inside this app's own package, so
            // only a page of this app can be named.
            target.setClassName(this, className);
            if (source.getExtras() != null) {
                target.putExtras(source.getExtras());
            }
        } else {
            // This can return null when the package has no launcher entry; then nothing is started
            // and the activity only finishes.
            target = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        if (target != null) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                Logger.e(TAG, "no page " + className + ": " + e.getMessage());
            }
        }
        finish();
        // Called right after finish() so that this activity closes with no animation.
        if (noAnimation) {
            overridePendingTransition(0, 0);
        }
    }
}
