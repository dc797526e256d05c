/*
 * Static helpers for the Mifare screens: hex encoding of bytes, null-tolerant account and string
 * lookups, the shared toolbar setup, toasts callable from any thread, quoted card-name formatting,
 * and a pass-through to the base watch-disconnect check.
 */
package com.vivo.pay.mifare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcManager;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.test.SeTestActivity;
import com.vivo.wallet.common.accounts.VivoAccountUtils;

public class Utils {

    private final static char[] hexChars = "0123456789ABCDEF".toCharArray();

    /**
     * byte[] 转换为 HexString
     */
    public static String bytesToHexString(byte[] bytes) {

        if (null == bytes || bytes.length == 0) {
            return "";
        }

        final int count = bytes.length;
        // Two output chars per byte. Each byte is sign-extended to int, so ">>> 4 & 0xf" keeps
        // only its high nibble. Example: {0x1A, (byte) 0xF0} gives "1AF0", because 0xF0 becomes
        // -16 and still yields F then 0.
        final char[] sb = new char[count << 1];
        for (int i = 0; i < count; i++) {
            final int byte0 = bytes[i];
            sb[i << 1] = hexChars[byte0 >>> 4 & 0xf];
            sb[(i << 1) + 1] = hexChars[0xf & byte0];
        }

        return new String(sb);
    }

    public static String getPhoneNum(Context context) {
        if(context == null){
            return "";
        }

        String phoneNum = "";
        // Any exception from the account lookup is swallowed, leaving the result "".
        try {
            phoneNum = VivoAccountUtils.getPhonenum(context);
        } catch (Exception e) {
        }

        return phoneNum;
    }

    public static String getString(Context context, int strId) {
        if(context == null){
            return "";
        }

        return context.getResources().getString(strId);
    }

    public static void initToolbar(final Activity activity) {
        initToolbar(activity, null);
    }

    public static void initToolbar(final Activity activity, String title) {
        // The activity's layout must contain R.id.toolbar with a base_tv_title view, because the
        // findViewById results are used without null checks.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }

        });
        toolbar.findViewById(R.id.base_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SeTestActivity.class);
                activity.startActivity(intent);
            }
        });
        // A null title leaves whatever the layout already shows.
        if (title != null) {
            TextView titleTv = (TextView) toolbar.findViewById(R.id.base_tv_title);
            titleTv.setText(title);
        }
    }

    public static boolean isHasNfc(Context context) {
        if(context == null){
            return false;
        }

        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        return false;
    }

    public static void showToast(final Activity ctx, final String message) {
        // Off the main thread the toast is posted through runOnUiThread, so it appears
        // asynchronously and the call returns first.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        } else {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    public static void showToast(final Activity ctx, @StringRes final int resId) {
        // The string is resolved on the calling thread, before the thread check.
        showToast(ctx, ctx.getString(resId));
    }

    public static void showLongToast(final Activity ctx, final String message) {
        // Same thread handling as showToast, with the long duration.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        } else {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void showLongToast(final Activity ctx, @StringRes final int strId) {
        showLongToast(ctx, ctx.getString(strId));
    }

    public static String formatCardName(Context context, @StringRes int formatResId, String cardName) {
        // An empty or null name fills the placeholder with "", giving the bare format text.
        // Otherwise the name is first wrapped by double_quotation_marks, and the result fills
        // formatResId.
        if (TextUtils.isEmpty(cardName)) {
            return String.format(context.getString(formatResId), "");
        }
        return String.format(context.getString(formatResId), String.format(context.getString(R.string.double_quotation_marks), cardName));
    }

    public static boolean checkAndShowWatchDisconnectDialog() {
        // Fully qualified because this class is also named Utils; it only forwards to the base
        // module's check.
        return com.vivo.pay.base.util.Utils.checkAndShowWatchDisconnectDialog();
    }
}
