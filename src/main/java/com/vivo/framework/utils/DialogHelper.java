package com.vivo.framework.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.health.framework.R;

/**
 * Text of consent dialogs with links to the user agreement and the privacy policy.
 */
public class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Sets the text made of a lead-in, the user agreement link and the privacy policy link.
     *
     * @param textRes     the lead-in
     * @param protocolRes text of the user agreement link
     * @param policyRes   text of the privacy policy link
     */
    public static void setContentAndProtocol(TextView textView, int textRes, int protocolRes, int policyRes) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getContext().getString(textRes));
        appendLink(textView, builder, protocolRes, PrivacyUtils::jumpToAppProtocol);
        appendLink(textView, builder, policyRes, () -> PrivacyUtils.jumpToAppPolicy(true));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
        textView.setText(builder);
    }

    private static void appendLink(TextView textView, SpannableStringBuilder builder, int textRes, Runnable onClick) {
        final int color = textView.getContext().getColor(R.color.base_theme_color);
        int start = builder.length();
        builder.append(textView.getContext().getString(textRes));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
