/*
 * Shows the progress and then the result of sending music to the watch. It is driven by MusicEvent
 * posts that reach the @Subscribe handler. Progress events fill the counter, the percent text, the
 * song name and the bar. Status events switch to the result panel, show the failure dialog or show
 * a toast. Showing or starting the page starts MusicTransportService and sets the current file's
 * transfer priority to 20, and hiding or stopping sets it to 10. Each change also flips the static
 * visibleFlag and reports an exposure or duration event. All four buttons act through the owning
 * MusicManagerActivity.
 */
package com.vivo.health.devices.watch.music.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.bean.LocalMusicBean;
import com.vivo.framework.eventbus.MusicEvent;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.track.PageTrackUtils;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.music.MusicTransNofitication;
import com.vivo.health.devices.watch.music.MusicTransportService;
import com.vivo.health.devices.watch.music.ble.MusicModule;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicTransportFragment extends BaseFragment implements View.OnClickListener {
    TextView transportNumber;
    TextView transportProgress;
    TextView transportMusic;
    ProgressBar electricityProgress;
    RelativeLayout transportProgressLayout;
    TextView transResult;
    RelativeLayout transportResultLayout;
    LottieAnimationView lottieAnim;
    TextView backgroundTransport;
    TextView goOn;
    TextView cancel;
    TextView backList;
    private MusicManagerActivity activity;
    /**
     * One dialog instance is reused for every failure; the isAdded check before show keeps it from
     * being shown a second time while it is already up.
     */
    MusicTransportFailedDialog failedDialog = new MusicTransportFailedDialog();
    /**
     * Formats the percent with two decimals, so a ratio of 0.25 becomes "25.00".
     */
    DecimalFormat percentFormat = new DecimalFormat("0.00");
    /**
     * Stays -1 until the first progress event arrives. Exposure reports check it so they are sent
     * only once a song number is known.
     */
    int currentNum = -1;
    /**
     * Static, so one value is shared by every instance of this fragment. It is true while the page
     * is shown or started and false after it is hidden or stopped.
     */
    public static boolean visibleFlag = true;
    /**
     * Holds the timestamp from when the page was shown. On hide or stop it is overwritten with the
     * elapsed milliseconds and sent as the duration.
     */
    private long startTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_transport;
    }

    @Override
    public void initData() {
        // Always reopens on the progress panel, even if an earlier run left the result panel
        // showing.
        transportProgressLayout.setVisibility(View.VISIBLE);
        transportResultLayout.setVisibility(View.GONE);
        // From Android O a service started while the app may be in the background must be started
        // with startForegroundService; older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(new Intent(activity, MusicTransportService.class));
        } else {
            activity.startService(new Intent(activity, MusicTransportService.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visibleFlag = true;
            // The exposure is skipped until a progress event has set currentNum, so no song number
            // is reported before one exists.
            if (currentNum >= 0) {
                FileTransferClientManager.getInstance().updatePriority(MusicTransportService.currentFileId, 20);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("trans_num", currentNum + "");
                PageTrackUtils.handleExposure(104, hashMap);
            }
            startTime = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(new Intent(activity, MusicTransportService.class));
            } else {
                activity.startService(new Intent(activity, MusicTransportService.class));
            }

        } else {
            visibleFlag = false;
            FileTransferClientManager.getInstance().updatePriority(MusicTransportService.currentFileId, 10);
            // Turns the show timestamp into a duration: shown at 1000 ms and hidden at 4500 ms
            // gives 3500.
            startTime = System.currentTimeMillis() - startTime;
            HashMap<String, String> hashMap = new HashMap<>();
            // The hide path reports page "6" and onStop reports page "1", so the two exits are
            // told apart in the same event.
            hashMap.put("page", "6");
            hashMap.put("duration", startTime + "");
            TrackerUtil.onSingleEvent("A89|10026", hashMap);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleFlag = true;
        FileTransferClientManager.getInstance().updatePriority(MusicTransportService.currentFileId, 20);
        // Plays the animation only when it is not already running, so coming back to the page does
        // not restart it from the start.
        if (lottieAnim != null && !lottieAnim.isAnimating()) {
            lottieAnim.playAnimation();
        }
        if (currentNum >= 0) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("trans_num", currentNum + "");
            PageTrackUtils.handleExposure(104, hashMap);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the animation while the page cannot be seen; onStart plays it again.
        if (lottieAnim != null && lottieAnim.isAnimating()) {
            lottieAnim.cancelAnimation();
        }
        visibleFlag = false;
        FileTransferClientManager.getInstance().updatePriority(MusicTransportService.currentFileId, 10);
        startTime = System.currentTimeMillis() - startTime;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", "1");
        hashMap.put("duration", startTime + "");
        TrackerUtil.onSingleEvent("A89|10026", hashMap);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MusicManagerActivity. Every
        // action in this fragment goes through this field.
        activity = (MusicManagerActivity) context;
    }

    private void initViews(View view) {
        transportNumber = view.findViewById(R.id.transport_number);
        transportProgress = view.findViewById(R.id.transport_progress);
        transportMusic = view.findViewById(R.id.transport_music);
        electricityProgress = view.findViewById(R.id.electricity_progress);
        transportProgressLayout = view.findViewById(R.id.transport_progress_layout);
        transResult = view.findViewById(R.id.trans_result);
        transportResultLayout = view.findViewById(R.id.transport_result_layout);
        lottieAnim = view.findViewById(R.id.lottie_anim);
        backgroundTransport = view.findViewById(R.id.background_transprot);
        goOn = view.findViewById(R.id.goon);
        cancel = view.findViewById(R.id.cancel);
        backList = view.findViewById(R.id.back_list);
        backgroundTransport.setOnClickListener(this);
        cancel.setOnClickListener(this);
        goOn.setOnClickListener(this);
        backList.setOnClickListener(this);
        // Must run after the buttons are found, because the tracker keeps references to those
        // views.
        initClickTracker();
    }

    /**
     * MAIN thread mode makes this handler run on the UI thread, so it can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(MusicEvent event) {
        switch (event.getType()) {
            case "com.vivo.health.music_transport_status":
                // Status events carry an Integer, which is unboxed here. A positive value is
                // passed as the format argument of the result text.
                int result = (int) event.getObject();
                if (result > 0) {
                    MusicModule.getSyncMusicList();
                    transportProgressLayout.setVisibility(View.GONE);
                    transportResultLayout.setVisibility(View.VISIBLE);
                    transResult.setText(getString(R.string.transport_result, result));
                    PageTrackUtils.handleExposure(105, null);
                } else {
                    // -1 asks for a fresh watch list and opens the failure dialog. -4 shows a
                    // channel-conflict toast. Any other non-positive value, such as the -3 that
                    // cancelling posts, leaves the view as it is.
                    if (result == -1) {
                        PageTrackUtils.handleExposure(116, 1, 130, null);
                        MusicModule.getSyncMusicList();
                        if (!failedDialog.isAdded()) {
                            failedDialog.show(getFragmentManager(), "bluetooth");
                        }
                    } else if (result == -4) {
                        showToast(getString(R.string.communicate_channel_conflict));
                    }
                }
                break;
            case "com.vivo.health.music_transport_progress":
                LocalMusicBean bean = (LocalMusicBean) event.getObject();
                // Events with no bean or zero progress are ignored, so the view keeps its last
                // values.
                if (bean != null && bean.getProgress() > 0) {
                    // A new exposure is sent only when the song number changes after one has
                    // already been seen. The very first progress event just records the number.
                    if (currentNum != bean.getCurrentNum() && currentNum >= 0) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("trans_num", bean.getCurrentNum() + "");
                        PageTrackUtils.handleExposure(104, hashMap);
                    }
                    currentNum = bean.getCurrentNum();
                    transportNumber.setText(getString(R.string.transport_progress, bean.getCurrentNum(), bean.getTotalNum()));
                    // Traced: progress 512 of size 2048 gives 512*100/2048 = 25, shown as
                    // "25.00%".
                    transportProgress.setText(percentFormat.format((bean.getProgress() * 100d) / bean.getSize()) + "%");
                    transportMusic.setText(bean.getTitle() + "-" + bean.getArtist() + ".mp3");
                    electricityProgress.setProgress(bean.getProgress());
                    electricityProgress.setMax(bean.getSize());
                    if (transportMusic.getVisibility() != View.VISIBLE) {
                        transportMusic.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when notifications are already on. On Android O and later it opens the settings
     * page for this app's transfer channel. Older versions get the "app_package" and "app_uid"
     * extras. If starting that page throws, it falls back to the app's details page.
     */
    private void openNotificationSettings() {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
            boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
            if (!isOpened) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, MusicTransNofitication.CHANNEL_ID);
                } else {
                    intent.putExtra("app_package", activity.getPackageName());
                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                }
                startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            startActivity(intent);
        }

    }

    /**
     * When the service's transportStatus is -2, the user must confirm, and confirming calls
     * exitAfterCancel. Otherwise -3 is posted at once and the list tab (0) is shown.
     */
    public void cancelTransfer() {
        if (MusicTransportService.transportStatus == -2) {
            DialogManager.getSimpleDialog(activity,
                    getResources().getString(R.string.cancel_music_trans_info), null,
                    getResources().getString(R.string.common_cancel),
                    getResources().getString(R.string.common_sure),
                    view -> exitAfterCancel(view), null).show();

        } else {
            //退出传输，返回音乐列表页面
            EventBus.getDefault().post(new MusicEvent("com.vivo.health.music_transport_status", -3));
            activity.switchTab(0);
        }
    }

    /**
     * Posts the same -3 status that cancelTransfer posts, then closes the whole activity instead
     * of switching tabs.
     */
    private void exitAfterCancel(View view) {
        EventBus.getDefault().post(new MusicEvent("com.vivo.health.music_transport_status", -3));
        activity.finish();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the activity, and returning true marks the press as handled.
        activity.finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.background_transprot) {
            // Sends the user to enable notifications before the activity closes.
            openNotificationSettings();
            activity.finish();
        } else if (id == R.id.cancel) {
            cancelTransfer();
        } else if (id == R.id.goon) {
            // Resets to the progress panel before leaving, so the next transfer opens on progress
            // rather than on the old result.
            transportProgressLayout.setVisibility(View.VISIBLE);
            transportResultLayout.setVisibility(View.GONE);
            activity.switchTab(3);
            activity.cancelTransport();
        } else if (id == R.id.back_list) {
            activity.switchTab(0);
            activity.cancelTransport();
        }
    }

    /**
     * The four buttons are tracked as click type 2 with ids 1 to 4 on page 104. For type 2 the
     * provider returns a map holding that id as "btn_name", and for any other type it returns
     * null.
     */
    private void initClickTracker() {
        PageClickWrapper pageClickWrapper = EventTrackFactory.produceClickWrapper();
        pageClickWrapper.trackView(backgroundTransport, 2, 1);
        pageClickWrapper.trackView(cancel, 2, 2);
        pageClickWrapper.trackView(goOn, 2, 3);
        pageClickWrapper.trackView(backList, 2, 4);

        pageClickWrapper.setClickInfoProvider(104, new PageClickWrapper.EventClickInfoGetter() {
            @Override
            public Map<String, String> getClickBaseInfo(int clickType, int viewClickId) {
                Map<String, String> clickMap = null;
                if (clickType == 2) {
                    clickMap = new HashMap<>();
                    clickMap.put("btn_name", String.valueOf(viewClickId));
                    LogUtils.i(TAG, "onClickGetBase: clickMap=" + clickMap.toString());
                }
                return clickMap;
            }
        });
    }
}
