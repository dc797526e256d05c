/*
 * Decides whether the skin feature is enabled and asks the user for privacy consent. Three static
 * conditions combine: one fixed package must be absent, another fixed package must declare support
 * in its manifest metadata, and the device must pass a name check plus foldable and export-sales
 * exclusions. The card, entrance and settings checks all return that same combined result. Consent
 * is stored through SkinSP. The instance side builds a dialog with two clickable links, and only
 * its agree button writes consent. A weak context reference and the last dialog shown are kept so
 * that a later call can dismiss the earlier dialog.
 */
package com.vivo.skin.compact;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.utils.CancelPrivacyHelper;
import com.vivo.framework.utils.ExportSalesUtils;
import com.vivo.framework.utils.FoldScreenUtils;
import com.vivo.framework.utils.PrivacyUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.utils.ResourceUtils;
import com.vivo.health.utils.SystemUtils;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.health.utils.safe.SafeSpannableStringBuilder;
import com.vivo.skin.R;
import com.vivo.skin.data.sp.SkinSP;

import java.lang.ref.WeakReference;

import manager.DialogManager;

public class SkinCompatManager
{
    public WeakReference<Context> contextRef;
    public Dialog privacyDialog;
    private static final String TAG = "SkinCompatManager";

    /**
     * A missing package or missing metadata both give false. Bundle.getBoolean also returns false
     * when the key is absent.
     */
    public static boolean isAssistantSupport() {
        try {
            boolean isAssistantSupport = false;
            final Bundle metaData = BaseApplication.getInstance().getPackageManager().getApplicationInfo("com.vivo.assistant", 128).metaData;
            if (metaData != null) {
                isAssistantSupport = metaData.getBoolean("com.vivo.assistant.support.skin.compact");
            }
            LogUtils.d(TAG, "isAssistantSupportSkin isAssistantSupport = " + isAssistantSupport);
            return isAssistantSupport;
        }
        catch (PackageManager.NameNotFoundException ex2) {
            LogUtils.d(TAG, "isAssistantSupportSkin name not found, return false");
            return false;
        }
    }

    /**
     * Each later rule overrides the ones before it: the list match comes first, then the prefix
     * rule, then the foldable and export-sales vetoes, which always win. Example: a device named
     * in the list but foldable ends up false.
     */
    public static boolean isDeviceSupportSkin() {
        final String device = Build.DEVICE;

        final String[] stringArray = BaseApplication.getInstance().getResources().getStringArray(R.array.support_devices);

        boolean isDeviceSupported = false;
        // The test uses contains, not equals, so a list entry matches any device name that holds
        // it as a substring.
        for (final String s2 : stringArray) {
            if (device.contains(s2)) {
                isDeviceSupported = true;
                break;
            }
        }

        // Any name with this prefix counts as supported whatever the list says, except for the one
        // exact name, which is refused even if the list matches it.
        if (device.startsWith("PD20")) {
            if ("PD2069".equals(device)) {
                isDeviceSupported = false;
            } else {
                isDeviceSupported = true;
            }

        }

        if (FoldScreenUtils.isFoldableDevice()) {
            LogUtils.d(TAG, "is not support skin, cause it is foldable device");
            isDeviceSupported = false;
        }
        if(ExportSalesUtils.isExportSales()) {
            isDeviceSupported = false;
        }

        LogUtils.d(TAG, "isDeviceSupportSkin device " + device + " support = " + isDeviceSupported);
        return isDeviceSupported;
    }

    public static boolean isHealthSkinEnable() {
        // && short-circuits, so the metadata and device checks run only when the older package is
        // absent.
        return !isOldSkinAppExist() && isAssistantSupport() && isDeviceSupportSkin();
    }

    public static boolean isOldSkinAppExist(){
        boolean isOldSkinAppExist = false;
        try {
            // getPackageInfo throws when the package is missing, so the catch returns the initial
            // false. A non-null result means the package is installed.
            PackageInfo packageInfo = CommonInit.application.getPackageManager().getPackageInfo(
                    "com.vivo.vivoskin", 0);
            if (packageInfo != null){
                isOldSkinAppExist = true;
            }
            LogUtils.d(TAG, "isOldSkinAppExist = " + isOldSkinAppExist);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "Exception NameNotFoundException");
            return isOldSkinAppExist;
        }
        return isOldSkinAppExist;
    }

    public static boolean isSkinCardEnable() {
        return isHealthSkinEnable();
    }

    public static boolean isSkinEntranceEnable() {
        return isSkinCardEnable();
    }

    public static boolean isSkinPrivacyAgree() {
        return SkinSP.getInstance().isSkinPrivacyAgree();
    }

    public static boolean isSkinSettingEnable() {
        return isHealthSkinEnable();
    }

    public static void setSkinPrivacyAgree(final boolean b) {
        SkinSP.getInstance().setSkinPrivacyAgree(b);
    }

    /**
     * Before any dialog has been shown, privacyDialog is null, so contextRef is never read. After
     * that, the dialog closes only while the referenced context is still alive.
     */
    public final void dismissPrivacyDialog() {
        if (this.privacyDialog != null && this.privacyDialog.isShowing() && this.contextRef.get() != null) {
            this.privacyDialog.dismiss();
        }
    }

    public void showSkinPrivacyDialog(final Context context) {
        LogUtils.d(TAG, "showSkinPrivacyDialog");
        // The reference is replaced before dismiss runs, so the earlier dialog is closed based on
        // whether this new context is alive.
        this.contextRef = new WeakReference<Context>(context);
        this.dismissPrivacyDialog();
        final View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_new_privacy, null);
        final TextView textView = (TextView)inflate.findViewById(R.id.tv_privacy_content);
        final String string = context.getString(R.string.sport_privacy_content);
        final String s = " " + ResourceUtils.getString(R.string.sport_privacy_protocol, ResourceUtils.getString(R.string.app_name_proxy)) + " ";
        final StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.sport_privacy_policy));
        // One trailing punctuation character is appended, chosen by Utils.isZh, and the second
        // link stops just before it.
        sb.append(Utils.isZh() ? "。" : ".");
        final String string2 = sb.toString();
        // The text is string, then s, then string2. The first link covers s (from length to n),
        // and the second covers string2 except its last character. Example: lengths 10, 6 and 8
        // give spans 10 to 16 and 16 to 23, which leaves the character at 23 unlinked.
        final int length = string.length();
        final int n = length + s.length();
        final int n2 = string2.length() + n;
        final int n3 = n2 - 1;
        final SafeSpannableStringBuilder text = new SafeSpannableStringBuilder();
        text.append(string);
        text.append(s);
        text.append(string2);
        text.setSpan((Object)new ClickableSpan() {
            public void onClick(@NonNull final View view) {
                PrivacyUtils.jumpToAppProtocol();
            }

            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(ResourceUtils.getColor(R.color.base_theme_color));
                textPaint.setUnderlineText(false);
            }
        }, length, n, 33);
        text.setSpan((Object)new ClickableSpan() {
            public void onClick(@NonNull final View view) {
                new CancelPrivacyHelper().onPrivacyPolicyClick();
                PrivacyUtils.jumpToAppPolicy(true);
            }

            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setColor(ResourceUtils.getColor(R.color.base_theme_color));
                textPaint.setUnderlineText(false);
            }
        }, n, n3, 33);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps inside a TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText((CharSequence)text);
        textView.setHighlightColor(context.getColor(17170445));
        this.privacyDialog = DialogManager.getVivoDialog(new DialogManager.DialogParameters(context).setTitle(R.string.common_prompt).setView(inflate).setPositiveButton(R.string.common_agree).setNegativeButton(R.string.common_cancel).setCancelable(true).setOnClickListener((dialogInterface, whichButton) -> {
            // Only button -1 records consent, app-wide through PrivacyUtils and for the skin
            // screens. Cancel and dismissal record nothing.
            if (whichButton == -1) {
                setSkinPrivacyAgree(true);
                PrivacyUtils.setAllPrivacyAgree();
            }
        }));
        // On other phones the dialog is stretched to full width, anchored at the bottom, and
        // raised 100 pixels above the bottom edge.
        if (!SystemUtils.isVivoPhone()) {
            Window window = privacyDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.y = 100;
            window.setAttributes(layoutParams);
        }
        this.privacyDialog.show();
    }
}
