package com.cyroza.engine;

/**
 * What a WiFi scan tells its caller, on the main thread: a() the scan started; a(wifi on, online,
 * security type); a(level) the ARP spoofing check, b(level) the man-in-the-middle check, c(level)
 * the rogue access point check (1 or 2 mean a risk); b() the results changed; c() the scan ended.
 */
public interface AVLScanWifiListener {
    void a();

    void a(int level);

    void b(int level);

    void c(int level);

    void b();

    void c();

    void a(boolean wifiState, boolean netState, int securityState);
}
