/*
 * Holds the tuning values and upload url for monitor reporting, built once by MonitorManager. The
 * constructor sets the url from build mode and region, then lets the app manifest's meta-data
 * override the batch size, storage cap, expiration, report delay and url. The upload switch and
 * blacklist are asked of ConfigManager on each call instead of being cached.
 */
package com.vivo.analytics.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.RegionFlags;
import com.vivo.analytics.util.SettingsHelper;

@NoPorGuard
public class MonitorConfig {
	
	private final ConfigManager settings;
	
	/**
	 * Defaults kept when the manifest lacks a key: 50 records per batch, 1000 stored at most, an
	 * expiration of 3600*24*1000 = 86,400,000 (a day in milliseconds) and a report delay of
	 * 60,000.
	 */
	private long upSize = 50;
	private long maxSize = 1000;
	private long dataExpiration = 3600 * 24 * 1000;
	private long delayReportTime = 1000 * 60;
	
	private String host = "monitor-stsdk.analytics.example";
	private String url;
	
	MonitorConfig(Context context) {
		// initServer must run before readMetaData, since the url it sets is the fallback for the
		// manifest Url key.
		initServer();
		settings = ConfigManager.getInstance(context);
		readMetaData(context);
	}
	
	private void readMetaData(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            android.content.pm.ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName,
                            android.content.pm.PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (null == metaData) {
                metaData = new Bundle();
            }

            // A value that is not an integer, such as 1.5, makes parseLong throw
            // NumberFormatException, which the catch below does not handle.
            upSize = Long.parseLong(metaValue(metaData, "com.vivo.analytics.monitor.UpSize", upSize));
            maxSize = Long.parseLong(metaValue(metaData, "com.vivo.analytics.monitor.MaxSize", maxSize));
            dataExpiration = Long.parseLong(metaValue(metaData, "com.vivo.analytics.monitor.DataExpiration", dataExpiration));
            delayReportTime = Long.parseLong(metaValue(metaData, "com.vivo.analytics.monitor.DelayReportTime", delayReportTime));
            url = metaData.getString("com.vivo.analytics.monitor.Url",url);
            
            EventLogger.logInfo("MonitorConfig", "upsize = " + upSize + " ; maxsize = " + maxSize + " ; data expiration " + dataExpiration + " ; delayreport time = " + delayReportTime + " ; monitor url = " + url);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves every field at its default.
            EventLogger.logErrorWithCause("MonitorConfig", " readConfig error", e);
        }
    }
	
	private static String metaValue(Bundle metaData, String key, long defaultValue) {
		Object value = metaData.get(key);
		// Any stored type becomes text, e.g. an integer 200 gives "200".
		return value != null ? String.valueOf(value) : String.valueOf(defaultValue);
	}
	
	private void initServer(){
		if(ConfigManager.isDebug) {
			host = "monitor-stsdk.analytics.example:801";
			url = "http://" + host + "/client/upload/reportMonitor";
		} else {
	        if (!RegionFlags.isOverseas) {
	        	host = "monitor-stsdk.analytics.example";
	        } else if (RegionFlags.isRussia){
	        	host = "ru-monitor-stsdk.global-analytics.example";
	        } else if (RegionFlags.isVivoGlobal) {
	        	host = "monitor-stsdk.global-analytics.example";
	        } else {
	        	host = "asia-monitor-stsdk.global-analytics.example";
	        }
	        // A value saved under this settings key replaces the region host; debug mode skips
	        // this lookup.
	        host = SettingsHelper.getInstance().getString("com.vivo.analytics_monitor_key", host);
	        url = "https://" + host + "/client/upload/reportMonitor";
		}
	}
	
	public long getDataExpiration() {
		return dataExpiration;
	}

	public long getMaxSize() {
		return maxSize;
	}
	
	public String getUrl() {
		return this.url;
	}

	public long getUpSize() {
		return this.upSize;
	}

	public boolean isBlackEvent(String eventId) {
		return settings.isBlackEvent(eventId);
	}
	
	public boolean isReportForbidden() {
		return settings.isReportForbidden();
	}
	
	public long getDelayReportTime() {
		return delayReportTime;
	}
}
