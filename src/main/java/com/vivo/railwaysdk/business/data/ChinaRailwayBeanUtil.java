package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

/**
 * The link and button types of a 12306 ticket, read by Gson from the ticket JSON under these
 * field names.
 */
@Keep
public class ChinaRailwayBeanUtil {

    /**
     * A deep link into an app: the link itself, the app's package and the lowest app version
     * (as text) that understands it.
     */
    @Keep
    public static class DeepLink {
        public String url;
        public String minVersion;
        public String appPackage;

        @Override
        public String toString() {
            return "DeepLink{url='" + url + "', minVersion='" + minVersion + "', appPackage='" + appPackage + "'}";
        }
    }

    /**
     * The jump of a whole ticket card.
     */
    @Keep
    public static class JumpBean {
        public DeepLink deepLink;

        @Override
        public String toString() {
            return "JumpBean{deepLink=" + deepLink + '}';
        }
    }

    /**
     * The jump of one button.
     */
    @Keep
    public static class JumpUrl {
        public DeepLink deepLink;

        @Override
        public String toString() {
            return "JumpUrl{deepLink=" + deepLink + '}';
        }
    }

    /**
     * The ticket's main button (the ride code); name is its label.
     */
    @Keep
    public static class ActionButton {
        public String name;
        public JumpUrl jumpUrl;

        @Override
        public String toString() {
            return "ActionButton{name='" + name + "', jumpUrl=" + jumpUrl + '}';
        }
    }

    /**
     * One of the ticket's service buttons (meal, car, hotel, ...); name is its label.
     */
    @Keep
    public static class Button {
        public String name;
        public JumpUrl jumpUrl;

        @Override
        public String toString() {
            return "Button{name='" + name + "', jumpUrl=" + jumpUrl + '}';
        }
    }
}
