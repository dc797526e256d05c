package com.vivo.health.lib.router.sport;

/**
 * The choice between two overlapping sport records sent to the server: the record to show and
 * the one to hide, by eid.
 */
public class SelectRepeatDataInfo {
    private String showEid;
    private String hideEid;

    public String getShowEid() {
        return showEid;
    }

    public void setShowEid(String showEid) {
        this.showEid = showEid;
    }

    public String getHideEid() {
        return hideEid;
    }

    public void setHideEid(String hideEid) {
        this.hideEid = hideEid;
    }

    @Override
    public String toString() {
        return "SelectRepeatDataInfo{" + "showEid='" + showEid + '\'' + ", hideEid='" + hideEid + '\'' + '}';
    }
}
