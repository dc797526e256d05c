/*
 * A full-screen dialog that, in onCreate, inflates its layout and then binds its views. Binding
 * applies typefaces and press animations, attaches the caller-supplied agree and don't-agree
 * listeners, and builds a description text with clickable spans. The listener fields are read only
 * once, during binding, so callers must set them before the dialog is created. Link spans open a
 * URL through a browser service looked up with ARouter. On Android 12 and later, an extra span
 * opens a confirm dialog explaining permissions.
 */
package com.vivo.framework.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.utils.OldDialogManager;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.widgets.HealthAnimLinearLayout;
import com.vivo.health.framework.R;
import com.vivo.health.lib.router.browser.IBrowserService;

import utils.TypefaceUtils;

/**
 * Description : 全屏隐私协议dialog
 */
public class PrivacyFullScreenDialog extends Dialog {
    public TextView tvDontAgree;
    public TextView tvAgree;
    public TextView tvAgreeDes;
    public TextView tvAppName;
    public TextView tvAppSlogan;
    public HealthAnimLinearLayout dontAgreeAnimLayout;
    public HealthAnimLinearLayout agreeAnimLayout;
    /**
     * Assigned in onCreate; every findViewById in bindViews searches inside it, so it must be set
     * before binding.
     */
    public View rootView;

    @StringRes
    public int firstDescRes;

    @StringRes
    public int secondDescRes;

    @StringRes
    public int thirdDescRes;

    /**
     * Copied onto tvDontAgree in bindViews; reassigning it after onCreate does not change the
     * listener already set on the view.
     */
    public View.OnClickListener dontAgreeListener;

    public View.OnClickListener agreeListener;

    /**
     * Runs once from onCreate, after rootView is inflated; calling it earlier would dereference a
     * null rootView.
     */
    public final void bindViews() {
        tvDontAgree = rootView.findViewById(R.id.tv_dont_agree);
        tvAgree = rootView.findViewById(R.id.tv_agree);
        tvAgreeDes = rootView.findViewById(R.id.dialog_agree_des);
        tvAppName = rootView.findViewById(R.id.tv_app_name);
        tvAppSlogan = rootView.findViewById(R.id.tv_app_slogan);
        dontAgreeAnimLayout = rootView.findViewById(R.id.dont_agree_anim_layout);
        agreeAnimLayout = rootView.findViewById(R.id.agree_anim_layout);
        //设置默认字体
        TypefaceUtils.setDefaultSystemTypeface(tvDontAgree, 80);
        TypefaceUtils.setDefaultSystemTypeface(tvAgree, 80);
        TypefaceUtils.setDefaultSystemTypeface(tvAppName, 70);
        TypefaceUtils.setDefaultSystemTypeface(tvAppSlogan, 60);

        tvDontAgree.setOnClickListener(dontAgreeListener);
        tvAgree.setOnClickListener(agreeListener);

        // Both button layouts get the same animation type so their press feedback matches.
        dontAgreeAnimLayout.setAnimEnable(true);
        dontAgreeAnimLayout.setAnimType(15);
        agreeAnimLayout.setAnimEnable(true);
        agreeAnimLayout.setAnimType(15);
        applyAgreementText(tvAgreeDes, firstDescRes, secondDescRes, thirdDescRes);
    }

    public final void applyAgreementText(TextView textView, @StringRes int firstDescRes, @StringRes int secondDescRes, @StringRes int thirdDescRes) {
        String agreeDescSpan2 = ResourcesUtils.getString(R.string.guide_user_private_dialog_agree_des_span2);
        String agreeDescSpan3 = ResourcesUtils.getString(R.string.guide_user_private_dialog_agree_des_span3);
        String agreeDescSpan4 = ResourcesUtils.getString(R.string.guide_user_private_dialog_agree_des_span4);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String content = "";
        String permissionInstructions = "";
        // Android 12 (S) and later use a template with a fourth argument, the
        // permission-instructions label; older versions leave permissionInstructions empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionInstructions = ResourcesUtils.getString(R.string.permission_instructions);
            content = ResourcesUtils.getString(R.string.user_protocol_des_12, agreeDescSpan2, agreeDescSpan3, agreeDescSpan4, permissionInstructions);
        } else {
            content = ResourcesUtils.getString(R.string.user_protocol_des, agreeDescSpan2, agreeDescSpan3, agreeDescSpan4);
        }
        spannableStringBuilder.append(content);
        // Span ranges come from finding each label inside the formatted string, so each span
        // covers the label's first occurrence; text repeated earlier in the template would take
        // the span instead.
        int secondSpanIndex = content.indexOf(agreeDescSpan2);
        int secondSpanLength = agreeDescSpan2.length();
        int thirdSpanIndex = content.indexOf(agreeDescSpan3);
        int thirdSpanLength = agreeDescSpan3.length();
        int fourthSpanIndex = content.indexOf(agreeDescSpan4);
        int fourthSpanLength = agreeDescSpan4.length();
        // With an empty permissionInstructions (pre-S), indexOf returns 0 and the length is 0;
        // these values are used only inside the S branch below.
        int fifthSpanIndex = content.indexOf(permissionInstructions);
        int fifthSpanLength = permissionInstructions.length();
        // For content "Read A, B" and span2 "A", the index is 5 and the span covers 5..6;
        // INCLUSIVE_EXCLUSIVE keeps text inserted right after the label outside the link.
        spannableStringBuilder.setSpan(createLinkSpan(Constant.H5.AGREE_DES_SPAN2_URL),
                secondSpanIndex, secondSpanIndex + secondSpanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(createLinkSpan(Constant.H5.AGREE_DES_SPAN3_URL),
                thirdSpanIndex, thirdSpanIndex + thirdSpanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(createLinkSpan(Constant.H5.AGREE_DES_SPAN4_URL),
                fourthSpanIndex, fourthSpanIndex + fourthSpanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            spannableStringBuilder.setSpan(createPermissionSpan(),
                    fifthSpanIndex, fifthSpanIndex + fifthSpanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
        // A transparent highlight hides the default selection colour that appears when a link is
        // tapped.
        textView.setHighlightColor(ResourcesUtils.getColor(android.R.color.transparent));
        // Without LinkMovementMethod, touches are not routed to the ClickableSpans and onClick
        // never fires.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The url is captured by the span; each tap resolves IBrowserService through ARouter again and
     * opens the page with the application context from CommonInit rather than the view's context.
     */
    public final ClickableSpan createLinkSpan(String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getContext(), url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourcesUtils.getColor(R.color.base_theme_color));
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * A tap inflates the pre-licensing layout and shows it in a confirm dialog from
     * OldDialogManager. The dialog is titled with permission_instructions and has a single "know
     * it" button that only dismisses it.
     */
    public final ClickableSpan createPermissionSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Inflated with the clicked view's context, so the confirm dialog is shown from
                // the same window; the null parent means the root's layout params are not applied.
                View customerView = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_pre_licensing_layout, null);
                TextView tvTitle = (TextView) customerView.findViewById(R.id.tv_title);
                TextView tvDes = (TextView) customerView.findViewById(R.id.tv_des);
                TypefaceUtils.setDefaultSystemTypeface(tvTitle, 55);
                TypefaceUtils.setDefaultSystemTypeface(tvDes, 55);
                OldDialogManager.getCustomConfirmDialog(view.getContext(), R.string.permission_instructions,
                        customerView,
                        R.string.know_it,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                ).show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourcesUtils.getColor(R.color.base_theme_color));
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated and set as content before bindViews, which looks up every
        // child in rootView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide_protocal_os2_full, null);
        setContentView(rootView);
        // The animation is set on this dialog's window after setContentView, giving the
        // full-screen dialog its own enter and exit transitions.
        getWindow().setWindowAnimations(R.style.fullDialogAnimation);
        bindViews();
    }

    /**
     * Protected, so instances are created by subclasses or code in the same package.
     */
    protected PrivacyFullScreenDialog(Context context) {
        super(context);
    }
}
