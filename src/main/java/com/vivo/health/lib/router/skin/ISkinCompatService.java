package com.vivo.health.lib.router.skin;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.skin.SkinInfoModel;

/**
 * The skin test module as seen from the rest of the app ("/skin/service/compact").
 */
public interface ISkinCompatService extends IProvider {

    void syncUserData();

    void registerSkinInfoChangeListener(ISkinInfoChangeListener listener);

    void unregisterSkinInfoChangeListener(ISkinInfoChangeListener listener);

    boolean isSkinCardEnable();

    boolean isSkinEntranceEnable();

    /** True when the skin privacy terms are agreed; otherwise asks for them and returns false. */
    boolean checkPrivacyAgreement(Context context);

    void setSkinPrivacyAgree(boolean agree);

    boolean isSkinPrivacyAgree();

    void querySkinInfo(ICallBack<SkinInfoModel> callBack);

    /** Whether the skin entrance is offered on this phone. */
    default boolean isSkinSupported() {
        return isSkinEntranceEnable();
    }

    /** Whether the skin screens may open now: offered, and the privacy terms agreed. */
    default boolean canEnterSkin(Context context) {
        return isSkinSupported() && checkPrivacyAgreement(context);
    }
}
