/*
 * Router paths queried for module lifecycle services; their order breaks ties among equal
 * priorities.
 */
package com.vivo.health.lib.router.application;

import java.util.Arrays;
import java.util.List;

final class LifecycleRegister {

    private static final String[] paths = {
            "/devices/applicationLifecycle",
            "/sport/applicationLifecycle",
            "/sport/watchapplicationLifecycle",
            "/main/applicationLifecycle",
            "/physical/applicationLifecycle"
    };

    /**
     * Fixed-size view backed by the array.
     */
    static List<String> getPaths() { return Arrays.asList(paths); }

}
