package com.vivo.network.okhttp3.vivo.httpdns;

/**
 * The server config of the SDK as last received (kept in preference, the "httpDNSConfig" prefs):
 * the http dns, quick app and security blocks.
 */
public class Config {
    public SpManager.LocalPreference preference;

    // http dns (BC1010)
    public int httpDnsProvider;
    public String httpDnsAccount = "";
    public String httpDnsSecret = "";
    /** 0 local dns only, 1 local then http dns, 2 http then local dns. */
    public int httpDnsEnable;
    public boolean httpsRequestEnable;
    public boolean alternateDomainEnable;
    public String httpDnsServerList = "";
    public String httpsDnsServerList = "";
    /** Seconds a resolved host is cached; 0 caches nothing. */
    public int dnsCacheTime;
    public String httpDnsBlackList = "";
    public String backDomainString = "";
    public boolean ipDirectGuaranteedEnable;
    public boolean ipDirectFirstEnable;
    public String ipDirectString = "";
    public int ipRetryThreshold;
    public String hijackIpList = "";
    public boolean popAccelerationEnable;
    public String popIpList = "";
    public boolean brEnable = true;
    public int retryMaxNum = 20;
    public boolean retryMaxNumEnable;
    public boolean cancelNotRecoverEnable;

    // quick app (BC1012)
    public String quickAppIpList = "";
    public String quickAppDomainList = "";
    public boolean quickAppInterceptEnable;

    // security (BC1013)
    public String httpHeaderDomainWhiteList = "";
    public int checkPingStatusTime;
    public boolean connectMultiplexModelEnable;
    public boolean optimalRoutingModelEnable;
    public int confidenceNumber;
}
