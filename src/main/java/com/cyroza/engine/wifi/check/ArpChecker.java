package com.cyroza.engine.wifi.check;

import android.text.TextUtils;

import com.cyroza.engine.util.Logger2;
import com.cyroza.engine.wifi.ScanOptions;
import com.cyroza.engine.wifi.WifiInfoProber;
import com.cyroza.engine.wifi.WifiRecord;
import com.cyroza.engine.wifi.data.ResultCache;
import com.cyroza.engine.wifi2.WifiDetector;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ARP spoofing check: a device that claims the gateway's address answers with its own MAC,
 * which then stands in the ARP table for the gateway and for the device's own address. The table
 * is read from /proc/net/arp, or the file the setting cyroza.arpTable names.
 */
public final class ArpChecker {
    private static final String NO_MAC = "00:00:00:00:00:00";

    private ArpChecker() {
    }

    /**
     * -2 without a WiFi connection, -1 when the gateway is not in the table, 1 when another address
     * has the gateway's MAC, else 0. The gateway's MAC goes into the record and, as "arp", into
     * ResultCache.
     */
    public static int check(WifiDetector detector, ScanOptions config, WifiRecord record) {
        WifiInfoProber info = new WifiInfoProber(detector.getContext());
        if (!info.isWifiEnabled() || info.getIpAddress() == 0) {
            return -2;
        }
        info.updateWifiInfo();
        String gateway = info.getGatewayIp();
        Map<String, String> table = readTable();
        String gatewayMac = table.get(gateway);
        if (TextUtils.isEmpty(gatewayMac)) {
            return -1;
        }
        ResultCache.cacheIfAbsent("arp", gatewayMac);
        record.setGatewayMac(gatewayMac);
        for (Map.Entry<String, String> entry : table.entrySet()) {
            if (!entry.getKey().equals(gateway) && entry.getValue().equalsIgnoreCase(gatewayMac)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * IP address to MAC, from the lines below the header; incomplete entries are left out.
     */
    private static Map<String, String> readTable() {
        Map<String, String> table = new LinkedHashMap<String, String>();
        try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("cyroza.arpTable", "/proc/net/arp")))) {
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4 && !NO_MAC.equals(parts[3])) {
                    table.put(parts[0], parts[3]);
                }
            }
        } catch (IOException e) {
            Logger2.error("arp table not readable", e);
        }
        return table;
    }
}
