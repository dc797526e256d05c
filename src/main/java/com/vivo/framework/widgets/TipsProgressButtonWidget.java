package com.vivo.framework.widgets;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Hold-to-confirm button that shows a hint ("keep holding") while the finger is on it.
 */
public class TipsProgressButtonWidget extends ProgressButtonWidget {
    private final TextView tipsView;

    public TipsProgressButtonWidget(TextView tipsView, ProgressBar progressBar) {
        super(progressBar);
        this.tipsView = tipsView;
        tipsView.setVisibility(View.GONE);
    }

    @Override
    protected void onPressStart() {
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPressEnd() {
        tipsView.setVisibility(View.GONE);
    }
}
