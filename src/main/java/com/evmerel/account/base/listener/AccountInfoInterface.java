/*
 * Contract for the account store. login starts sign-in from an activity, and the getters return
 * stored fields, with the name, phone and email overloads taking an isEncryption flag.
 * updateAccountInfo and getAccountInfo write and read a field by name, and removeAccount signs
 * out.
 */
package com.evmerel.account.base.listener;

import android.app.Activity;

/**
 * The signed-in account as the app sees it: sign-in, the stored fields and sign-out.
 */
public interface AccountInfoInterface {

    void login(String pkgName, String pageFrom, String loginJumpPage, Activity fromcontext);

    boolean isLogin();

    String getUserName();

    String getUserName(boolean isEncryption);

    String getSk();

    String getAccountNameType();

    String getUuid();

    String getvivoToken();

    String getPhonenum();

    String getPhonenum(boolean isEncryption);

    String getEmail();

    String getEmail(boolean isEncryption);

    String getOpenid();

    String getAccountRegionCode();

    String getSignKey();

    void updateAccountInfo(String fieldName, String fieldValue);

    String getAccountInfo(String fieldName);

    void removeAccount();
}
