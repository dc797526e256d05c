/*
 * Router-registered implementation of the skin service interface that other modules reach by path.
 * It holds no state and forwards each call to SkinApplication, UserDataController,
 * SkinInfoSyncManager or the static checks in SkinCompatManager.
 */
package com.vivo.skin.compact;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.skin.ISkinCompatService;
import com.vivo.health.lib.router.skin.ISkinInfoChangeListener;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.skin.SkinInfoModel;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.sync.SkinInfoSyncManager;

@Route(path = "/skin/service/compact")
public class SkinCompatService implements ISkinCompatService {
    @Override
    public void init(Context context) {
        // The module's one-time start: the signed-in user is read from the account service.
        com.vivo.skin.SkinApplication.init();
    }

    @Override
    public void syncUserData() {
        LogUtils.d("SkinCompatManager", "SkinDataController syncUserData");
        UserDataController.getInstance().syncUserData();
    }

    @Override
    public void unregisterSkinInfoChangeListener(ISkinInfoChangeListener iSkinInfoChangeListener) {
        SkinInfoSyncManager.getInstance().unregisterSkinInfoChangeListener(iSkinInfoChangeListener);
    }

    /**
     * The card, entrance and settings flags all come down to isHealthSkinEnable, which reads
     * package and device state fresh on each call.
     */
    @Override
    public boolean isSkinCardEnable() {
        return SkinCompatManager.isSkinCardEnable();
    }

    @Override
    public void registerSkinInfoChangeListener(ISkinInfoChangeListener iSkinInfoChangeListener) {
        // Registration and removal go to the same SkinInfoSyncManager singleton, so the object
        // passed to unregister is the one that was registered.
        SkinInfoSyncManager.getInstance().registerSkinInfoChangeListener(iSkinInfoChangeListener);
    }

    @Override
    public boolean checkPrivacyAgreement(Context context) {
        // Without consent, this shows the dialog and returns false at once. Consent arrives later
        // through the dialog's agree button, so a caller learns about it only by checking again.
        if (!SkinCompatManager.isSkinPrivacyAgree()) {
            LogUtils.d("SkinCompatManager", "checkPrivacyAgreement not agree");
            // Each call builds a fresh manager whose contextRef and privacyDialog start empty, so
            // a dialog opened by an earlier call is not dismissed here.
            new SkinCompatManager().showSkinPrivacyDialog(context);
            return false;
        } else {
            LogUtils.d("SkinCompatManager", "checkPrivacyAgreement agree");
            return true;
        }
    }

    @Override
    public void setSkinPrivacyAgree(boolean b) {
        SkinCompatManager.setSkinPrivacyAgree(b);
    }

    @Override
    public boolean isSkinPrivacyAgree() {
        return SkinCompatManager.isSkinPrivacyAgree();
    }

    @Override
    public void querySkinInfo(ICallBack<SkinInfoModel> iCallBack) {
        SkinInfoSyncManager.getInstance().querySkinInfo(iCallBack);
    }

    @Override
    public boolean isSkinEntranceEnable() {
        return SkinCompatManager.isSkinEntranceEnable();
    }

}
