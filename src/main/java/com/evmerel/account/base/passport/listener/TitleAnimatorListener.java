package com.evmerel.account.base.passport.listener;

/**
 * Steps of the title animation that runs when the sign-in form slides with the keyboard: the
 * title background fades (with its colour at each frame) and the title text changes tone.
 */
public interface TitleAnimatorListener {

    void onBgAnimationUpdate(int color);

    void onBGAnimationStart();

    void onBGAnimationEnd();

    void onTxtAnimationStart();

    void onTxtAnimationEnd();
}
