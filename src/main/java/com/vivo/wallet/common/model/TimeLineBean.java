/*
 * Holds one entry of a timeline: event and time text, an arrived flag, a Drawable, and a flag plus
 * an int color for each of two lines. It is a plain mutable holder with no JSON or Parcel support.
 * Every value comes from the constructor and can be replaced through the setters.
 */
package com.vivo.wallet.common.model;

import android.graphics.drawable.Drawable;

public class TimeLineBean {

    private String mEvent;

    private String mTime;

    private boolean mArrive;

    /**
     * This field keeps the Drawable object passed in rather than a resource id, so the bean shares
     * that object with its caller.
     */
    private Drawable mDrawable;

    private boolean mHaveBeginLine;

    private boolean mHaveEndLine;

    /**
     * Colors are plain ints, and this class neither checks nor converts them.
     */
    private int mBeginColor;

    private int mEndColor;

    /**
     * The parameters run begin flag, begin color, end flag, end color, which differs from the
     * field order. Swapping the two booleans or the two ints still compiles, so callers must
     * follow this order.
     */
    public TimeLineBean(String event, String time, boolean arrive, Drawable drawable,
                        boolean mHaveBeginLine, int beginColor, boolean mHaveEndLine, int endColor) {
        this.mEvent = event;
        this.mTime = time;
        this.mArrive = arrive;
        this.mDrawable = drawable;

        this.mHaveBeginLine = mHaveBeginLine;
        this.mHaveEndLine = mHaveEndLine;
        this.mBeginColor = beginColor;
        this.mEndColor = endColor;
    }

    public int getmBeginColor() {
        return mBeginColor;
    }

    public void setmBeginColor(int mBeginColor) {
        this.mBeginColor = mBeginColor;
    }

    public int getmEndColor() {
        return mEndColor;
    }

    public void setmEndColor(int mEndColor) {
        this.mEndColor = mEndColor;
    }

    public String getmEvent() {
        return mEvent;
    }

    public void setmEvent(String mEvent) {
        this.mEvent = mEvent;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public boolean ismArrive() {
        return mArrive;
    }

    public void setmArrive(boolean mArrive) {
        this.mArrive = mArrive;
    }

    public Drawable getmDrawable() {
        return mDrawable;
    }

    public void setmDrawable(Drawable mDrawable) {
        this.mDrawable = mDrawable;
    }

    public boolean ismHaveBeginLine() {
        return mHaveBeginLine;
    }

    public void setmHaveBeginLine(boolean mHaveBeginLine) {
        this.mHaveBeginLine = mHaveBeginLine;
    }

    public boolean ismHaveEndLine() {
        return mHaveEndLine;
    }

    public void setmHaveEndLine(boolean mHaveEndLine) {
        this.mHaveEndLine = mHaveEndLine;
    }
}
