package com.vivo.health.devices.watch.logwatch;

/**
 * Uploads the logs a user sends with a problem report (folder "vip_log") as bug report
 * attachments.
 */
public class VipUploadLogTask extends IUploadLogTask {

    public VipUploadLogTask() {
        super("vip_log", "MOBILE_SDK_BUG_LOG");
    }
}
