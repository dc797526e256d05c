/*
 * Carries one host's IP list, TTL in seconds, absolute expiry in milliseconds and network type.
 * The JSON constructor fills these from "ip" and "ttl" and stamps expiry from the current clock.
 */
package com.baidu.vivosec.dns;

import com.baidu.vivosec.util.DiagUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DnsRecord {
	public long rowId;

	public String host;

	public String[] ips;

	public int ttl;

	public long expireTime = -1;

	public int netType;

	public DnsRecord() {
	}

	public DnsRecord(String host, JSONObject json) {
		this.host = host;
		try {
			JSONArray ipArray = json.getJSONArray("ip");
			this.ips = new String[ipArray.length()];
			for (int i = 0; i < ipArray.length(); i++) {
				ips[i] = ipArray.optString(i);
			}
			ttl = json.getInt("ttl");
			// e.g. ttl 60 at time T gives T + 60000. ttl * 1000 is int arithmetic and overflows
			// above 2147483 seconds. A missing key leaves expireTime at -1.
			expireTime = System.currentTimeMillis() + ttl * 1000;
		} catch (JSONException e) {
			DiagUtil.handleThrowable(e);
		}
	}
}
