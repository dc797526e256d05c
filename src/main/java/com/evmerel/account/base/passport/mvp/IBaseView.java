package com.evmerel.account.base.passport.mvp;

import java.util.HashMap;
import java.util.Map;

/**
 * What every account screen offers its presenter: messages, the loading and network dialogs and
 * the caller details sent with requests.
 */
public interface IBaseView {

    void showToast(String text, int duration);

    void showToast(int textId, int duration);

    void showLoadingDialog(String message);

    void showLoadingDialog(String message, boolean outSideCancel);

    void dismissLoadingDialog();

    void showNetErrorDialog();

    void dismissNetErrorDialog();

    /** Adds "from" and "detail" of the calling app to the parameters and returns them. */
    Map<String, String> appendFromDetailParams(Map<String, String> parameters);

    HashMap<String, String> getBasicNonPierceParams();

    String getAuthRandomNum();
}
