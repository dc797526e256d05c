/*
 * Shows a report card's portrait and remembers which report it shows. setData stores the report
 * and sets the accessibility description to the report's main score as text, clearing it when the
 * report or its score is missing. hasData tells callers whether a report is set.
 */
package com.vivo.skin.view.portrait;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.skin.model.report.SkinReportAnalyseBean;

/**
 * 报告卡片上的人像：保存所显示的报告，可淡入显示或直接显示
 */
public class PortraitView extends AppCompatImageView {
    private static final long ANIM_DURATION = 600L;

    private SkinReportAnalyseBean report;

    public PortraitView(Context context) {
        super(context);
    }

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean hasData() {
        return report != null;
    }

    public void setData(SkinReportAnalyseBean report) {
        this.report = report;
        setContentDescription(report == null || report.getSkinScoreBean() == null ? null
                : String.valueOf(report.getSkinScoreBean().getMainScoreValue()));
    }

    /**
     * 淡入并由 0.9 倍放大到原大小
     */
    public void startAnim() {
        // Cancelling first stops a running fade from overwriting the start values set below;
        // showDirectly does the same, so the two can be called in any order.
        animate().cancel();
        setAlpha(0f);
        setScaleX(0.9f);
        setScaleY(0.9f);
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
    }

    public void showDirectly() {
        animate().cancel();
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
    }
}
