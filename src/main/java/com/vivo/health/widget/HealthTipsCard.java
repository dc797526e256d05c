/*
 * Tips card that can be sorted by order and dismissed with its close button. Closing sets the card
 * to GONE and then notifies the one listener registered through setOnTipCloseListener, if there is
 * one. Setting the content text always makes the container visible first. showType is read through
 * two predicates that are both true for the default value 3.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.tipscard.TipsCard;

import utils.NightModeSettings;

public class HealthTipsCard extends TipsCard implements Comparable<HealthTipsCard> {
    public int order = 999;//显示的优先级
    /**
     * With the default 3 both isShowTypeTwoOrThree and isShowTypeOneOrThree return true; with 1 or
     * 2 only one of them does.
     */
    public int showType = 3;
    public HealthTipsCard.OnTipCloseListener closeListener;

    public HealthTipsCard(Context context) {
        this(context, null);
    }

    public HealthTipsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthTipsCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        NightModeSettings.forbidNightMode(this, 0);
        setCloseButtonClick(view -> {
            this.setVisibility(GONE);
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
    }

    public boolean isShowTypeTwoOrThree() {
        return showType == 3 || showType == 2;
    }

    public boolean isShowTypeOneOrThree() {
        return showType == 3 || showType == 1;
    }

    /**
     * Sorts by ascending order: a card with order 1 comes before the default 999, and equal orders
     * compare as 0.
     */
    @Override
    public int compareTo(HealthTipsCard o) {
        return this.order - o.getOrder();
    }

    @Override
    public void setContentText(String contentText) {
        getContainerView().setVisibility(VISIBLE);
        super.setContentText(contentText);
    }

    @Override
    public void setContentText(int resId) {
        getContainerView().setVisibility(VISIBLE);
        super.setContentText(resId);
    }

    /**
     * Null or empty text leaves the first button unchanged; otherwise v receives the text and
     * listener, and the main button is made visible.
     */
    public void setFirstButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            super.v(text, listener);
            setFirstBtnVisibility(VISIBLE);
        }
    }

    /**
     * Unlike setFirstButton, this changes no visibility; null or empty text is ignored.
     */
    public void setSecondButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            super.x(text, listener);
        }

    }

    public int getOrder() {
        return order;
    }

    public int getShowType() {
        return showType;
    }

    /**
     * Does nothing when getMainButton returns null.
     */
    public void setFirstBtnVisibility(int visibility) {
        if (getMainButton() != null) {
            getMainButton().setVisibility(visibility);
        }
    }

    public void setOnTipCloseListener(OnTipCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        return "HealthTipsCard{" +
                "order=" + order +
                ", showType=" + showType +
                '}';
    }

    public interface OnTipCloseListener {
        void onClose();
    }
}
