/*
 * When run, marks the download as paused for lack of Wi-Fi, pauses every download, then shows the
 * pause-size dialog.
 */
package com.vivo.health.course.ui

class PauseNoWifiRunnable (private val activity: CourseDetailActivity) : Runnable {
    override fun run() {
        activity.updateDownloadStatus(CourseDetailActivity.DownloadStatus.PAUSE_NO_WIFI)
        activity.pauseAllDownloads()
        activity.showPauseSizeDialog()
    }
}
