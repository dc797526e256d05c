/*
 * Plain holder of public mutable fields with no logic; each field stays null until assigned.
 */
package com.vivo.wallet.security.scan.compat;

import java.util.HashSet;

public class PayAppInfo {

    public String appName;
    public String packageName;
    public HashSet<String> signatures;
    public String pkgName;
    public String signMd5;
    public HashSet<String> activityNames;

}
