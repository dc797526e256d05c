/*
 * Builds a test OTAVersion whose zip is the JSON of a filled OTA; with redirect empty, getUrl()
 * returns name.
 */
package com.vivo.health.devices.watch.ota;

import com.alibaba.fastjson.JSON;

public class OTAVersionMock {
    public static OTAVersion mockVersion(String name, String md5) {
        OTAVersion.OTA ota = new OTAVersion.OTA();
        ota.len = "14454";
        ota.url = name;
        ota.md5 = md5;

        OTAVersion version = new OTAVersion();
        version.redirect = "";

        // name must be an integer string or parseInt throws; it serves as both url and vercode.
        int code = Integer.parseInt(name);
        version.vercode = code ;

        version.version = "Vx.x.x";
        version.log = "日志";
        version.logDef = "OTA有新版本啦，这是日志";
        version.way = 0;

        version.zip = JSON.toJSON(ota).toString();
        return version;
    }
}
