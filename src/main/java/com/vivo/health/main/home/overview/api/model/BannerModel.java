package com.vivo.health.main.home.overview.api.model;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

/**
 * One banner of the overview as the server sends it: its id and name, its picture, and where it
 * leads (an in-app deep link or a web page). Field names are the payload keys.
 */
@Keep
public class BannerModel implements NoProguard {
    private long id;
    private String name;
    private String image;
    private String deeplink;
    private String h5link;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getH5link() {
        return h5link;
    }
}
