/*
 * Names of the system properties SystemPropManager reads for root state, private logging and
 * railway server.
 */
package com.vivo.railwaysdk.sysprop;

public class SystemPropKey {

    public static final String SYS_ROOT_KEY = "persist.sys.is_root";
    public static final String PRIV_CTRL_KEY = "vivo.assistant.privlog.ctrl";
    public static final String RAILWAY_SERVICE_TYPE_KEY = "persist.assistant.test.railway_12306";
}
