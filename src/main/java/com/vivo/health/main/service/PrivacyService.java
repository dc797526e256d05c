/*
 * Router-registered service that gates features behind the privacy agreement. When the stored
 * agreement flag is false, it shows a non-cancelable agree/cancel dialog whose text holds two
 * clickable links, and reports false at once. The dialog and the activity that showed it are kept
 * in fields, so a later call can first close the previous dialog. Agreeing records full consent
 * through PrivacyUtils, while cancelling runs the caller's runnable instead. Both buttons send
 * click tracking, and showing the dialog sends an exposure event.
 */
package com.vivo.health.main.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.privacy.IPrivacyService;
import com.vivo.framework.track.TrackerManager;
import com.vivo.framework.utils.CancelPrivacyHelper;
import com.vivo.framework.utils.PrivacyUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.main.R;
import com.vivo.health.utils.ResourceUtils;
import com.vivo.health.utils.SystemUtils;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.health.utils.safe.SafeSpannableStringBuilder;

import java.lang.ref.WeakReference;

import manager.DialogManager;

/**
 * @Description: 隐私模块service
 */
@Route(path = "/main/service/privacy")
public class PrivacyService implements IPrivacyService {
    /**
     * This holds the most recently built dialog; it is replaced on every showPrivacy108Dialog call
     * after the old one has been offered for dismissal.
     */
    public Dialog dialog;
    /**
     * The reference is weak, so keeping it does not stop the activity from being collected.
     * dismissPrivacyDialog dereferences it without a null check, so it must be set first, which
     * showPrivacy108Dialog does.
     */
    public WeakReference<Activity> activityRef;

    public PrivacyService() {
    }

    @Override
    public boolean checkPrivacy(Activity activity) {
        // This is the same check with no runnable, so pressing cancel only closes the dialog.
        return checkPrivacyAgreement(activity, null);
    }

    @Override
    public boolean checkPrivacyAgreement(Activity activity, final Runnable runnable) {
        boolean privacy108Agreed = CommonSharePreference.getInstance().getPrivacyAgreement();
        // When the flag is false, the dialog is shown and false is returned immediately. The
        // caller does not wait for the user's answer, and the runnable runs only if the user
        // cancels.
        if (!privacy108Agreed) {
            LogUtils.d("PrivacyService'", "checkPrivacy108Agreement not agree");
            showPrivacy108Dialog(activity, runnable);
            return false;
        }
        LogUtils.d("PrivacyService'", "checkPrivacy108Agreement agree");
        return true;
    }

    public final void dismissPrivacyDialog() {
        Activity activity = activityRef.get();
        // If the stored activity has been collected or destroyed, the method returns without
        // touching the dialog.
        if (activity == null || activity.isDestroyed()) {
            LogUtils.w("PrivacyService'", "activity already destroyed");
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                // Exceptions thrown by dismiss are logged and swallowed so the caller continues.
                dialog.dismiss();
            } catch (Exception e) {
                LogUtils.e("PrivacyService'", "Exception e " + e.getMessage());
            }
        }
    }

    public final void showPrivacy108Dialog(Activity activity, final Runnable runnable) {
        LogUtils.d("PrivacyService'", "showPrivacy108Dialog");
        // The reference is replaced before dismissPrivacyDialog runs, so the previous dialog is
        // closed only if this new activity is still alive.
        activityRef = new WeakReference<>(activity);

        //如果上一次有隐私政策的弹窗，先关闭上次的弹窗
        dismissPrivacyDialog();
        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_new_privacy, null);
        TextView tv_content = customView.findViewById(R.id.tv_privacy_content);
        String string1 = activity.getString(R.string.sport_privacy_content);
        // The protocol text is padded with a space on each side, and those spaces fall inside the
        // first clickable span.
        String string2 = " " + ResourceUtils.getString(R.string.sport_privacy_protocol, ResourceUtils.getString(R.string.app_name_proxy)) + " ";
        // The closing punctuation is chosen by locale: a full-width stop for Chinese and an ASCII
        // period otherwise.
        String string3 = activity.getString(R.string.sport_privacy_policy) + (Utils.isZh() ? "。" : ".");

        // Offsets follow the append order. For example, if string1 has 10 characters, string2 has
        // 6 and string3 has 5, then start1 is 10, end1 is 16 and end2 is 20.
        int start1 = 0 + string1.length();
        int end1 = start1 + string2.length();
        // Subtracting 1 keeps the trailing punctuation mark out of the policy link; in the example
        // above, index 20 stays plain text.
        int end2 = end1 + string3.length() - 1;
        SafeSpannableStringBuilder content = new SafeSpannableStringBuilder();
        content.append(string1);
        content.append(string2);
        content.append(string3);
        // The first span covers string2 and opens the app protocol page, drawn in the theme color
        // without an underline.
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.base_theme_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                PrivacyUtils.jumpToAppProtocol();
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.base_theme_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                // The policy link starts a CancelPrivacyHelper before opening the policy page with
                // true.
                CancelPrivacyHelper helper = new CancelPrivacyHelper();
                helper.start();
                PrivacyUtils.jumpToAppPolicy(true);
            }
        }, end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps, and the transparent
        // highlight hides the tap background.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(content);
        tv_content.setHighlightColor(activity.getColor(android.R.color.transparent));

        // The dialog cannot be cancelled by back or an outside touch, so only the two buttons
        // close it.
        dialog =
                DialogManager.getVivoDialog(
                        new DialogManager.DialogParameters(activity)
                                .setTitle(R.string.common_prompt)
                                .setView(customView)
                                .setPositiveButton(R.string.common_agree)
                                .setNegativeButton(R.string.common_cancel)
                                .setCancelable(false)
                                .setOnButtonClickListener(
                                        (di, which) -> {
                                            switch (which) {
                                                // Cancel tracks the click, closes the dialog, then
                                                // runs the runnable. The agreement flag is not
                                                // changed, so the next check shows the dialog again.
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    TrackerManager.click_A89_10010("5","1","","","2","");
                                                    dismissPrivacyDialog();
                                                    if (runnable != null) {
                                                        runnable.run();
                                                    }
                                                    break;
                                                // Agree stores consent for all privacy items so
                                                // later checks return true; the runnable is not run
                                                // on this path.
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    TrackerManager.click_A89_10010("5","2","","","2","");
                                                    PrivacyUtils.setAllPrivacyAgree();
                                                    dismissPrivacyDialog();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }));
        // When SystemUtils.isVivoPhone() returns false, the window spans the full width, wraps its
        // content and sits at the bottom, raised 100 pixels.
        if (!SystemUtils.isVivoPhone()) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            attributes.y = 100;
            window.setAttributes(attributes);
        }
        dialog.show();
        // The exposure event is sent only after show() has been called.
        TrackerManager.exposure_A89_10009("5","","2","");
    }

    /**
     * Nothing is initialised here; state is set up on each showPrivacy108Dialog call.
     */
    @Override
    public void init(Context context) {
    }
}
