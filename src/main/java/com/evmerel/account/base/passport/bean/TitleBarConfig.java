package com.evmerel.account.base.passport.bean;

/**
 * Resource ids of one title bar style: backgrounds of the status bar and the title area, the back
 * button drawable and the colours of the title, the right text and the bottom line (0: unchanged).
 */
public class TitleBarConfig {

    public int mStatusBarBackgroud;
    public int mTopLayoutBackgroudRes;
    public int mLeftButtonDrawable;
    public int mTitleTextColor;
    public int mRightTextColor;
    public int mLineColor;
}
