package com.evmerel.account.base;

/**
 * Hears the avatar address of the signed-in account, or the failure code and message.
 */
public interface OnAccountPhotoDataListener {

    void onPhotoLoad(int statusCode, String avatarUrl);

    void onPhotoError(int statusCode, String msg);
}
