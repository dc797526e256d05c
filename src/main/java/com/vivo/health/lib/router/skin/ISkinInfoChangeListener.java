package com.vivo.health.lib.router.skin;

import com.vivo.health.lib.router.syncdata.model.skin.SkinInfoModel;

/**
 * Told when a new skin test result is stored.
 */
public interface ISkinInfoChangeListener {

    void onSkinInfoChanged(SkinInfoModel skinInfo);
}
