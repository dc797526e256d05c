/*
 * Resource product for ACG custom dials. It reuses the parent's S4 custom-dial file handling and
 * adds its own cleanup and its own edit-page route.
 */
package com.vivo.health.devices.watch.dial.bean.appRes.s4

import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.devices.watch.dial.acgDial.manager.DialACGGlobalManager
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.photodial.task.PhotoDialDelTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DialCustomACGResProductS4(dialInfo: DialInfo): DialCustomResProductS4(dialInfo) {

    override fun clearLocalRes(clearPreviewDir: Boolean) {
        // Cleanup runs on the IO dispatcher and the call returns at once. The album rows stored
        // under this dial's and device's key are deleted first. Then the in-memory ACG data is
        // cleared, and only after that does the parent remove the dial's files.
        MainScope().launch(Dispatchers.IO) {
            // With no online device info, album deletion is skipped, but the ACG data reset and
            // the parent cleanup still run.
            OnlineDeviceManager.getDeviceInfo()?.apply {
               PhotoDialGeneralParam(productId,this@DialCustomACGResProductS4.dialInfo.dialId,deviceId,"").apply {
                   val dbAlbum = DialLocalAlbumDbManager.queryAlbumsByDbKey(getDbKey())
                   PhotoDialDelTask.deleteAlbums(dbAlbum)
               }
            }
            DialACGGlobalManager.setCurrentData(null)
            super.clearLocalRes(clearPreviewDir)
        }
    }

    override fun openEditPage() {
        ARouter.getInstance().build("/devices/watch/dial/edit/acg")
            .withObject("key_dial_info", dialInfo)
            .withTransition(0, 0)
            .navigation()
    }

}
