package com.evmerel.account.base.abspresenter;

import com.evmerel.account.base.OnAccountPhotoDataListener;

/**
 * Loads the avatar of the signed-in account and reports it to one listener at a time.
 */
public abstract class AbsGetAccountPhotoPresenter {

    public abstract void getAccountPhoto(OnAccountPhotoDataListener listener);

    public abstract void unregisterListener();
}
