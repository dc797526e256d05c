/*
 * Holds shared constants in nested static classes. Only the route table has entries; it maps route
 * codes to a donate operation name and is a mutable HashMap filled when the class loads.
 */
package com.vivo.dcs.sdk.common;

import java.util.HashMap;
import java.util.Map;

public final class Constants {

    public static final class ROUTE_INFO {
        // route code -> donate operation
        public static final Map<Integer,String> routeOperations=new HashMap<Integer,String>(){
            {
                // Both codes split to main route 1000 in Utils.getRouteInfo.
                put(1000001,"add");
                put(1000002,"add");
            }
        };

    }

    public static final class RESPONSE_CODE {
    }

    public static final class OPER {
    }

    public static final class KEY {
    }

    public static final class DONATE_MODE {
    }

    public static final class DONATE_TYPE {
    }
}
