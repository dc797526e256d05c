package com.vivo.pay.base.bean;

/**
 * The installed cards changed (a card was installed or the default card switched); isUpdate tells
 * whether the change succeeded.
 */
public class InstallCardEvent {

    public boolean isUpdate;

    public InstallCardEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
