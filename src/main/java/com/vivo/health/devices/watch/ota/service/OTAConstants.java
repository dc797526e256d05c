/*
 * Holds five empty inner classes named for the OTA check, download, send, install and warn stages.
 */
package com.vivo.health.devices.watch.ota.service;

public class OTAConstants {

    public class OTACheck{
    }

    public class OTADownload {
    }

    public class OTASend{
    }

    public class OTAInstall{
    }

    public class OTAWarn{
    }

}
