package com.vivo.health.lib.router.sport;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Awards the sport medals whose conditions the user's records now meet ("/sport/medalservice").
 */
public interface IMedalService extends IProvider {

    void checkMedals();
}
