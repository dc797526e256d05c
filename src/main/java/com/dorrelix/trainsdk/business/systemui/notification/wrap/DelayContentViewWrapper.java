/*
 * Shows a location, time, traffic info and status, taken from a DelayContentDisplay, in both the
 * normal and the expanded tree of a notification view. initView must run before bindViewData,
 * because bindViewData writes into the views that initView looks up. Both trees are searched with
 * the same resource names.
 */
package com.dorrelix.trainsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrelix.trainsdk.common.ResTool;

public class DelayContentViewWrapper extends SuperXContentViewWrapper {
    private static final String TAG = "Railway_DelayContentViewWrapper";

    protected TextView mLocationNormal;
    protected TextView mTimeNormal;
    protected TextView mTrafficInfoNormal;
    protected TextView mStatusNormal;
    /**
     * Given the same text as the location view in bindViewData.
     */
    protected TextView mFakeLocationNormal;
    protected View mUnderLineNormal;

    protected TextView mLocationExpanded;
    protected TextView mTimeExpanded;
    protected TextView mTrafficInfoExpanded;
    protected TextView mStatusExpanded;
    protected TextView mFakeLocationExpanded;
    protected View mUnderLineExpanded;

    public DelayContentViewWrapper(View wrapper, Context context, BaseDisplay display) {
        super(wrapper, context,display);
    }

    @Override
    public void bindViewData() {
        // Nothing is bound unless the display is a DelayContentDisplay.
        if (mDisplay != null && mDisplay instanceof DelayContentDisplay) {
            DelayContentDisplay display = (DelayContentDisplay) mDisplay;

            //normal
            mLocationNormal.setText(display.mLocation);
            mTimeNormal.setText(display.mTime);
            mTrafficInfoNormal.setText(display.mTrafficInfo);
            mStatusNormal.setText(display.mStatus);
            mFakeLocationNormal.setText(display.mLocation);

            //expanded
            mLocationExpanded.setText(display.mLocation);
            mTimeExpanded.setText(display.mTime);
            mTrafficInfoExpanded.setText(display.mTrafficInfo);
            mStatusExpanded.setText(display.mStatus);
            mFakeLocationExpanded.setText(display.mLocation);

            rootView.setBackgroundColor(display.backgroundColor);
            // Time and status take contentColor, and location takes subContentColor. Traffic info
            // and the fake location keep the colour their layout gives them.
            mTimeNormal.setTextColor(display.contentColor);
            mStatusNormal.setTextColor(display.contentColor);

            mTimeExpanded.setTextColor(display.contentColor);
            mStatusExpanded.setTextColor(display.contentColor);

            mLocationNormal.setTextColor(display.subContentColor);
            mLocationExpanded.setTextColor(display.subContentColor);
        }
    }

    @Override
    public String getChildTagName() {
        return TAG;
    }

    @Override
    public void initView() {
        // Runs before the lookups below, which read mNormal and mExpanded.
        super.initView();
        //normal
        mLocationNormal = (TextView) mNormal.findViewById(ResTool.getId(context, "location"));
        mTimeNormal = (TextView) mNormal.findViewById(ResTool.getId(context, "time"));
        mTrafficInfoNormal = (TextView) mNormal.findViewById(ResTool.getId(context, "traffic_info"));
        mStatusNormal = (TextView) mNormal.findViewById(ResTool.getId(context, "status"));
        mFakeLocationNormal = (TextView) mNormal.findViewById(ResTool.getId(context, "fake_location"));
        mUnderLineNormal = mNormal.findViewById(ResTool.getId(context, "underline"));

        //expanded
        mLocationExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "location"));
        mTimeExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "time"));
        mTrafficInfoExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "traffic_info"));
        mStatusExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "status"));
        mFakeLocationExpanded = (TextView) mExpanded.findViewById(ResTool.getId(context, "fake_location"));
        mUnderLineExpanded = mExpanded.findViewById(ResTool.getId(context, "underline"));
    }

    /**
     * Strings left null show as empty text, and colour ints left at 0 are fully transparent.
     */
    public static class DelayContentDisplay extends BaseDisplay{
        public String mLocation;
        public String mTime;
        public String mTrafficInfo;
        public String mStatus;
        public int contentColor;
        public int subContentColor;
    }
}
