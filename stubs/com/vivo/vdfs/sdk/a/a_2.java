// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls, under the names the project calls them by. a(map, value) finds the
// first key that maps to the value, or null.
package com.vivo.vdfs.sdk.a;

import java.util.Map;
import java.util.Objects;

public class a_2 {
    public static <K, V> K a(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (Objects.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
