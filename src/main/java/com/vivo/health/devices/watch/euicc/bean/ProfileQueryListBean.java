/*
 * Wraps the watch's profile list; the list stays null until it is set, with no empty default.
 */
package com.vivo.health.devices.watch.euicc.bean;

import java.util.List;

/**
 * The eSIM profiles on the watch.
 */
public class ProfileQueryListBean {

    private List<ProfileBean> profileList;

    public List<ProfileBean> getProfileList() {
        return profileList;
    }

    public void setProfileList(List<ProfileBean> profileList) {
        this.profileList = profileList;
    }
}
