/*
 * Debug screen that wires six buttons to BandDialRepo calls and shows each result as text. Each
 * tap launches a coroutine on the main dispatcher in lifecycleScope, calls one repo method, logs
 * the outcome and writes it into a TextView. Any exception is only logged, so the view keeps its
 * previous text. All handlers share one repo instance created in init. An EventBus subscriber
 * writes a received band id into the same watch-data view that three of the buttons use, so
 * whichever writes last is what stays on screen.
 */
package com.vivo.health.devices.watch.band.test

import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import com.vivo.health.devices.utils.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.eventbus.CommonEvent
import com.vivo.framework.utils.LogUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.band.ble.BandDialRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/devices/watch/dial/band/test")
class BandDialTestActivity : BaseBlurActivity() {

    /**
     * Tag passed to every LogUtils call here, so all output from this screen can be filtered
     * together.
     */
    val logTag = "BandDialTestActivity"

    // Flipped on every tap of the set-list button and sent to the repo as 1 or 0
    var bandUnlockState: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_band_dial_test
    }

    /**
     * Returns true to opt this screen in to the base activity's scroll feature.
     */
    override fun isNeedScrollFeature(): Boolean {
        return true
    }

    override fun init() {
        // Created once and captured by every click lambda below, so all six buttons talk to the
        // same repo object.
        val bandDialRepo = BandDialRepo()

        findViewById<Button>(R.id.btn_server_list).setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val serverUnlockBandDials = bandDialRepo.getServerUnlockBandDials(19933)
                    LogUtils.d(logTag, "serverUnlockBandDials = $serverUnlockBandDials")

                    // The list is shown with toString, so the text is whatever the returned type
                    // prints.
                    findViewById<TextView>(R.id.tv_server_list).text =
                        serverUnlockBandDials.toString()
                } catch (e: Exception) {
                    LogUtils.d(logTag, "getServerUnlockBandDials: e = $e")
                }
            }
        }

        findViewById<Button>(R.id.btn_get_band).setOnClickListener {

            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // Requests info for band ids 1 through 5 in a single call.
                    val bandList = bandDialRepo.getBandInfoWithBandIds(intArrayOf(1, 2, 3, 4, 5))
                    LogUtils.d(logTag, "bandList = $bandList")

                    findViewById<TextView>(R.id.tv_band_list).text =
                        bandList.toString()
                } catch (e: Exception) {
                    LogUtils.d(logTag, "getBandInfoWithBandIds: e = $e")
                }
            }
        }

        findViewById<Button>(R.id.btn_set_list).setOnClickListener {
            // Flipped before the launch, so a failed call still changes the state: the first tap
            // sends 1 (false to true), the next sends 0, and so on.
            bandUnlockState = !bandUnlockState
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // Both dial ids get the same 1 or 0 state in one request.
                    val result = bandDialRepo.setBandDialsUnlockState(
                        intArrayOf(40389, 40380),
                        if (bandUnlockState) 1 else 0
                    )
                    LogUtils.d(logTag, "setUnlockState: result = $result")
                } catch (e: Exception) {
                    LogUtils.d(logTag, "setBandDialsUnlockState: e = $e")
                }
            }
        }

        findViewById<Button>(R.id.btn_watch_list).setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val watchUnlockBandDials = bandDialRepo.getWatchUnlockBandDials()
                    // contentToString prints the array's elements, for example [a, b], instead of
                    // the array's identity.
                    LogUtils.d(logTag, "watchUnlockBandDials = ${watchUnlockBandDials.contentToString()}")
                    // Writes to tv_watch_data, which is also used by the using-band and sync
                    // buttons and by the band-change event.
                    findViewById<TextView>(R.id.tv_watch_data).text =
                        watchUnlockBandDials.contentToString()
                } catch (e: Exception) {
                    LogUtils.d(logTag, "getWatchUnlockBandDials: e = $e")
                }

            }

        }

        findViewById<Button>(R.id.btn_watch_band).setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val watchUsingBandId = bandDialRepo.getWatchUsingBandId()
                    LogUtils.d(logTag, "watchUsingBandId = $watchUsingBandId")
                    findViewById<TextView>(R.id.tv_watch_data).text =
                        watchUsingBandId.toString()
                } catch (e: Exception) {
                    LogUtils.d(logTag, "getWatchUsingBandId: e = $e")
                }

            }

        }

        findViewById<Button>(R.id.btn_sync_watch).setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    val syncExtraUnlockBandDials =
                        bandDialRepo.syncExtraUnlockBandDials(intArrayOf(40389, 40380))
                    LogUtils.d(logTag, "syncExtraUnlockBandDials = $syncExtraUnlockBandDials")
                    // Replaces whatever the other watch buttons or the event last put in the
                    // shared view.
                    findViewById<TextView>(R.id.tv_watch_data).text =
                        syncExtraUnlockBandDials.toString()
                } catch (e: Exception) {
                    LogUtils.d(logTag, "syncExtraUnlockBandDials: e = $e")
                }

            }

        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler may update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBandChangedEvent(event: CommonEvent) {
        // TextUtils.equals returns false when the type is null, so events with other or null types
        // are ignored.
        if (TextUtils.equals(event.getType(), "com.vivo.health.watch.band.change")) {
            // The event's object is read as the band id that the watch now uses.
            val bandId = event.getObject() as Int
            LogUtils.d(logTag, "onBandChangedEvent: bandId = $bandId")
            findViewById<TextView>(R.id.tv_watch_data).text =
                "receiving watch bandId: $bandId"
        }
    }
}
