/*
 * Defines a clickable text span for dialog text: a tap asks the router for the browser service and
 * opens a protocol page in it, and drawing paints the link in the base theme color with no
 * underline.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.constant.Constant;
import com.vivo.health.framework.R;
import com.vivo.health.lib.router.browser.IBrowserService;
import com.vivo.health.utils.ResourceUtils;

class BindDialogClickableSpan extends ClickableSpan {
        /**
         * Picks the page: true opens the ALTERNATE_PROTOCOL_URL value, false (the default) opens
         * the fixed PROTOCOL_URL.
         */
        public boolean useAlternateLink;

        @Override 
        public void onClick(View widget) {
            ARouter.getInstance().navigation(IBrowserService.class).openWebPage(CommonInit.INSTANCE.getApplication(), this.useAlternateLink ? Constant.H5.ALTERNATE_PROTOCOL_URL.get() : Constant.H5.PROTOCOL_URL, true);
        }

        @Override 
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ResourceUtils.getColor(R.color.base_theme_color));
            ds.setUnderlineText(false);
        }
    }
