/*
 * A short-lived activity that hands an APK path to PackageUtils.installNormalNoWarn from an
 * activity context and then finishes; startInstallActivity passes the path in an intent extra that
 * onCreate reads.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.utils.PackageUtils;

/**
 * 透明页面，用于安装安装包
 */
public class TransparentActivity extends Activity {

    private static final String INSTALL_APK_PATH = "upgrade_apk_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra(INSTALL_APK_PATH);
        if (!TextUtils.isEmpty(path)) {
            PackageUtils.installNormalNoWarn(this, path);
        }
        // Finishes even when the path is missing or empty, so the activity does not stay open.
        finish();
    }

    public static void startInstallActivity(Context context, String path) {
        Intent intent = new Intent(context, TransparentActivity.class);
        // Needed because the caller's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INSTALL_APK_PATH, path);
        context.startActivity(intent);
    }


}
