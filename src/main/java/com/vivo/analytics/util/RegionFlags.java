package com.vivo.analytics.util;

/** The phone's sales region, from its system properties; a phone without them counts as CN. */
public final class RegionFlags {
    private static final String REGION = SystemPropertyReader.getProperty("ro.product.country.region", "CN");

    public static final boolean isOverseas = !"CN".equalsIgnoreCase(REGION);
    public static final boolean isRussia = "RU".equalsIgnoreCase(REGION);
    public static final boolean isVivoGlobal =
            "yes".equalsIgnoreCase(SystemPropertyReader.getProperty("ro.vivo.product.overseas", "no"));

    private RegionFlags() {
    }
}
