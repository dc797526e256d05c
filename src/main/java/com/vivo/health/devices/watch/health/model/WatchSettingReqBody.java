/*
 * Serializable request body holding a list of setting keys, with version fixed at 1 because no
 * shown code changes it and settingKeys null until set.
 */
package com.vivo.health.devices.watch.health.model;

import java.io.Serializable;
import java.util.List;

public class WatchSettingReqBody implements Serializable {

    private static final long serialVersionUID = -8370127666203012260L;
    private int version = 1;
    private List<String> settingKeys;

    public List<String> getSettingKeys() {
        return settingKeys;
    }

    public void setSettingKeys(List<String> settingKeys) {
        this.settingKeys = settingKeys;
    }
}
