/*
 * Target of one card button, held in public fields with setters. Which fields apply depends on
 * linkType. Being Serializable lets it be put into an Intent or Bundle as a whole.
 */
package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Where a card button leads. linkType 1 is a quick-app link (cpFastLink in cpFastPackageName),
 * linkType 2 an app deep link (url opened with action in appPackageName).
 */
@Keep
public class ButtonLinkBean implements Serializable {
    /**
     * Defaults to 0, which is neither of the two link kinds, until setLinkType runs.
     */
    public int linkType;
    public String appPackageName;
    public String action;
    public String url;
    public String cpFastLink;
    public String cpFastPackageName;

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCpFastLink(String cpFastLink) {
        this.cpFastLink = cpFastLink;
    }

    public void setCpFastPackageName(String cpFastPackageName) {
        this.cpFastPackageName = cpFastPackageName;
    }

    @Override
    public String toString() {
        // Lists every field, including those the chosen linkType does not use.
        return "ButtonLinkBean{linkType=" + linkType + ", appPackageName='" + appPackageName + "', action='" + action
                + "', url='" + url + "', cpFastLink='" + cpFastLink + "', cpFastPackageName='" + cpFastPackageName + "'}";
    }
}
