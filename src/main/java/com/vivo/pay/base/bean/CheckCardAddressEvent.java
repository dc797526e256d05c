/*
 * Event object that carries a list of installed-card info to whoever receives it.
 */
package com.vivo.pay.base.bean;

import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;

import java.util.List;

public class CheckCardAddressEvent {
    public CheckCardAddressEvent(List<InstallCardInfo> listInstallCardInfo) {
        mListInstallCardInfo = listInstallCardInfo;
    }

    public List<InstallCardInfo> mListInstallCardInfo;
}
