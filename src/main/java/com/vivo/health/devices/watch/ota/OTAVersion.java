/*
 * Describes one firmware update offer through public fields plus a JSON string, zip, carrying the
 * package url, length and md5. Accessors parse zip once into the nested OTA object, reuse it, and
 * derive a download URL and a local file name from it.
 */
package com.vivo.health.devices.watch.ota;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OTAVersion implements Serializable {
    private OTA ota;
    public String redirect;
    public String version;
    public int vercode;
    public boolean hitPk;
    public String log;
    public String logDef;
    public int way;
    public String zip;

    private void transZipToOta() {
        // Parses only while ota is null, so changes to zip after the first accessor call are not
        // picked up.
        if (ota == null) {
            ota = JSONObject.parseObject(zip, OTA.class);
        }
    }

    public long getOTALen() {
        transZipToOta();
        try {
            // A null or non-numeric len is caught and reported as length 0.
            return Long.parseLong(ota.len);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getMd5() {
        transZipToOta();
        return ota.md5;
    }

    public String getLen() {
        transZipToOta();
        return ota.len;
    }

    public String getUrl() {
        transZipToOta();
        // The redirect prefix is joined directly with the relative url from zip.
        return redirect + ota.url;
    }

    public boolean isMust(){
        return way == 1;
    }

    public static class OTA implements Serializable{ //zip里面的json格式结构
        public String url;
        public String len;
        public String md5;

    }

    public String getOTAFileName() {
        String url = getUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String md5 = getMd5();
        if (TextUtils.isEmpty(md5)) {
            return "";
        }

        // With no dot, or only one at index 0, lastDot is 0 and the whole url is appended; e.g.
        // vercode 10129, md5 starting "abcdef12" and url "pkg/fw.bin" give "10129_abcdef12.bin".
        int lastDot = url.lastIndexOf(".");
        lastDot = (lastDot > 0) ? lastDot : 0;

        StringBuilder sb = new StringBuilder();
        sb.append(vercode).append("_");
        // Requires md5 to have at least eight characters.
        sb.append(md5.substring(0, 8));
        sb.append(url.substring(lastDot, url.length()));
        return sb.toString();
    }

    public String getVersionName() {
        return OTAUtils.formatVersionName(this.version);
    }

    @Override
    public String toString() {
        return "OTAVersion{" +
                "ota=" + ota +
                ", redirect='" + redirect + '\'' +
                ", version='" + version + '\'' +
                ", vercode=" + vercode +
                ", hitPk=" + hitPk +
                ", log='" + log + '\'' +
                ", logDef='" + logDef + '\'' +
                ", way=" + way +
                ", zip='" + zip + '\'' +
                '}';
    }
}
