package com.vivo.health.devices.watch.dial.view;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.widgets.TitleBar;
import com.vivo.health.devices.R;

/**
 * The title bar of the dial pages: a back button that closes the page and the page's title.
 */
public final class DialTitleBars {

    private DialTitleBars() {
    }

    public static void setup(BaseActivity activity, CharSequence title) {
        activity.newTitleBarBuilder()
                .setBackImgRes(R.drawable.lib_back)
                .setBackClickListener(v -> activity.finish())
                .apply(true);
        TitleBar bar = activity.getTitleBar();
        if (bar != null && bar.getMiddleTitle() != null) {
            bar.getMiddleTitle().setText(title);
        }
    }
}
