/*
 * Holds region tables that map a country or region code to a pair of host prefixes, one for the
 * health API and one for h5 pages. Three read-only sets group the codes into Asia, EU and other. A
 * static block fills hostPrefixMap from the first two sets plus explicit entries for CN, N and KZ.
 * Codes in otherCountryCodes, and codes found in no set, get no map entry, so looking them up
 * returns null.
 */
package com.vivo.framework.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CountryCodeConstants {

    /**
     * Mutable holder: the constructor stores both prefixes as given, and toString prints both
     * fields.
     */
    public static class HostPrefix {
        public String health;
        public String h5;

    public HostPrefix(String health, String h5) {
        this.health = health;
        this.h5 = h5;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        return "HostPrefix{" +
                "health='" + health + '\'' +
                ", h5='" + h5 + '\'' +
                '}';
    }
}


// 德国区分1区和2区
public static class Germany_1_COUNTRY {
}

public static class Germany_2_COUNTRY {
}

public static class ASIA_COUNTRY {
}

// 亚洲国家码
public static final Set<String> asiaCountryCodes = Collections.unmodifiableSet( // 只读
        new HashSet<>
                (Arrays.asList(
                // 亚洲
                "SG", "NP", "BD", "LK", "TW",
                "MO", "HK", "PK", "KH", "VN",
                "PH", "ID", "MY", "TH", "MM",
                "SA", "AE", "EG", "KE", "TZ",
                "UZ", "UA", "YE", "IQ", "ZA",
                "NG", "JO", "AO", "GH", "CI",
                "MDE", "AFR", "BT", "PG", "TN",
                "CSA", "PSA", "MEA", "DZ", "MA"

                )));

/**
 * Besides two-letter codes, this set also holds the longer group codes "EEA" and "ENA", which get
 * the eu prefixes like any other member.
 */
public static final Set<String> euCountryCodes = Collections.unmodifiableSet(
        new HashSet<>
                (Arrays.asList(
                        // 欧盟
                        "PL","DE","CZ","CY","FR","LT","PT","RO","FI","EE","LV","IE","IT","AT","HU","SK",
                        "SI","GR","HR","BG","MT","NL","BE","LU","DK","SE","ES","IS","AD","LI","NO","CH",
                        "AL","BA","MK","MC","ME","RS","UK",
                        "EEA","ENA"
                )));

public static final Set<String> otherCountryCodes = Collections.unmodifiableSet(
        new HashSet<>
                (Arrays.asList(
                        "TR","AU","CO","PE","IL","CL","MX","ZASC","BR","SCA"
                )));

/**
 * Unlike the three sets, this map is a plain mutable HashMap, so its entries can still be changed
 * after class initialisation.
 */
public static final Map<String, HostPrefix> hostPrefixMap = new HashMap<>();

    static {
        hostPrefixMap.put("CN", new HostPrefix("asia-health", "asia-health-h5"));
        hostPrefixMap.put("N", new HostPrefix("asia-health", "asia-health-h5"));
        // Every Asian code, including group codes such as "MEA", gets the same asia prefixes as
        // CN.
        asiaCountryCodes.forEach((k) -> {
            hostPrefixMap.put(k, new HostPrefix("asia-health", "asia-health-h5"));
        });
        euCountryCodes.forEach((k) -> {
            hostPrefixMap.put(k, new HostPrefix("eu-health", "eu-health-h5"));
        });
        // KZ gets its own health prefix but shares the Asian h5 prefix. Because it is put last, it
        // would override KZ if KZ were ever added to either set.
        hostPrefixMap.put("KZ", new HostPrefix("kz-health", "asia-health-h5"));
    }
}
