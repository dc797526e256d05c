/*
 * Process-wide SDK switches, kept in one instance that is created eagerly. Each field is volatile,
 * so a setter called on one thread is seen by readers on other threads.
 */
package com.vivo.aisdk;

import com.vivo.aisdk.base.ISecurityCipher;

/** SDK-wide settings: statistics, network use and the app's cipher. */
public final class SdkGlobalHolder {
    private static final SdkGlobalHolder INSTANCE = new SdkGlobalHolder();

    /**
     * Statistics and network use are on until someone turns them off. The cipher stays null until
     * the app sets one.
     */
    private volatile boolean stat = true;
    private volatile boolean netEnable = true;
    private volatile ISecurityCipher securityCipher;

    private SdkGlobalHolder() {
    }

    public static SdkGlobalHolder getInstance() {
        return INSTANCE;
    }

    public boolean isStat() {
        return stat;
    }

    public void setStat(boolean stat) {
        this.stat = stat;
    }

    public boolean isNetEnable() {
        return netEnable;
    }

    public void setNetEnable(boolean netEnable) {
        this.netEnable = netEnable;
    }

    public ISecurityCipher getSecurityCipher() {
        return securityCipher;
    }

    public void setSecurityCipher(ISecurityCipher securityCipher) {
        this.securityCipher = securityCipher;
    }
}
