// Stand-in for com.vivo.vcodecommon, the common library of the phone maker's vcode SDK (not served by any
// registry): only the members this project calls.
package com.vivo.vcodecommon;

public final class RuleUtil {
    private RuleUtil() {
    }

    /** Log tag of a class: "VCode." followed by its simple name. */
    public static String genTag(Class<?> clazz) {
        return "VCode." + clazz.getSimpleName();
    }
}
