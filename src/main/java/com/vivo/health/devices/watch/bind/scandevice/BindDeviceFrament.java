/*
 * Drives the watch-binding screen hosted by ScanDeviceActivity. bindDevice starts a bind through
 * the WatchBindManager singleton, which reports back through onBindResultCallback and
 * onBindProcessCallback; both feed updateBindView, which shows one of the progress, success or
 * retry panels. Views are injected in onCreateView, and the bind callback is registered in
 * initData and removed in onDestroyView before the views are released. Two switches store the
 * auto-download and message-notify preferences through SPUtil and send tracking events. The
 * pendingNotifyGuide flag carries a trip to the notification guide over to the next onStart, and
 * pageStartTime times page visits.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.track.PageTrackUtils;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.home.DialMainLogic;
import com.vivo.health.devices.watch.notify.NotifyUtils;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import java.util.HashMap;
import java.util.Map;

public class BindDeviceFrament extends BaseFragment implements WatchBindManager.IBindCallback {


    @BindView(R2.id.open_closed_wlan)
    BbkMoveBoolButton openClosedWlan;
    @BindView(R2.id.notify)
    TextView notify;
    @BindView(R2.id.open_closed_notify)
    BbkMoveBoolButton openClosedNotify;
    @BindView(R2.id.selected)
    ImageView selected;
    @BindView(R2.id.service_agreement)
    TextView serviceAgreement;
    @BindView(R2.id.ok)
    TextView ok;
    @BindView(R2.id.scan_result)
    LinearLayout bindResult;
    @BindView(R2.id.info)
    TextView info;
    @BindView(R2.id.retry_bind)
    TextView retryBind;
    @BindView(R2.id.retry_bind_layout)
    LinearLayout retryBindLayout;
    @BindView(R2.id.lottie_anim)
    LottieAnimationView bindAnim;
    @BindView(R2.id.bind_progress)
    TextView bindProgress;
    @BindView(R2.id.bind_help)
    TextView bindHelp;
    @BindView(R2.id.cancel_bind)
    TextView cancelBind;
    @BindView(R2.id.bind_layout)
    LinearLayout bindLayout;
    Unbinder unbinder;
    /**
     * Last non-empty MAC given to bindDevice; a retry rebinds to it.
     */
    private String deviceMac;
    /**
     * Set by casting the context in onAttach, so attaching to any other context type throws
     * ClassCastException; used to finish the flow and to read the product id.
     */
    private ScanDeviceActivity scanActivity;

    /**
     * Holds the start timestamp while the page is visible, then is overwritten with the elapsed
     * milliseconds when the duration is reported, e.g. resumed at 1000 and paused at 4000 reports
     * 3000.
     */
    private long pageStartTime;
    /**
     * Set when the notification guide was shown instead of changing the switch; the next onStart
     * clears it and resyncs the switch.
     */
    private boolean pendingNotifyGuide;

    public BindDeviceFrament() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        scanActivity = (ScanDeviceActivity) context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bind_device;
    }

    @Override
    public void initData() {
        // Resets the auto-download preference to true on every initData call, before the switch
        // listener can change it.
        SPUtil.put("ota_auto_download", true);

        openClosedWlan.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked) {
                SPUtil.put("ota_auto_download", isChecked);
                HashMap<String, String> map = new HashMap<>();
                map.put("sw_name", "6");
                map.put("sw_status", isChecked ? "1" : "0");
                // Both switches report the same event id and are told apart by sw_name "6" or "7",
                // with sw_status "1" for on and "0" for off.
                TrackerUtil.onSingleEvent("A89|10027", map);
            }
        });
        openClosedNotify.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton view, boolean isChecked) {
                SPUtil.put("message_notify", isChecked);
                HashMap<String, String> map = new HashMap<>();
                map.put("sw_name", "7");
                map.put("sw_status", isChecked ? "1" : "0");
                TrackerUtil.onSingleEvent("A89|10027", map);
            }
        });
        // Intercepts touches on the notify switch so that turning it on can open the system guide
        // when notifications are disabled.
        openClosedNotify.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Turning the switch off never needs the guide, so the touch passes through to the
                // switch.
                if (openClosedNotify.isChecked()) {
                    return false;
                }
                // Notifications disabled in the system: show the guide instead of toggling
                if (NotifyUtils.showGuideIfDisable(getContext())) {
                    pendingNotifyGuide = true;
                    // Returning true consumes the touch, so the switch stays off until onStart
                    // reads the real system setting.
                    return true;
                }
                return false;
            }
        });
        // Bind results that arrive between here and removeBindCallback in onDestroyView drive
        // updateBindView.
        WatchBindManager.getInstance().addBindCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before any use of the view fields; trackExposure reads cancelBind on
        // the next line.
        unbinder = ButterKnife.bind(this, view);
        trackExposure(84);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Shown again, so the timer restarts.
            pageStartTime = System.currentTimeMillis();
        } else {
            // On hide, the start time becomes the elapsed duration and is reported for page "2",
            // the same way as in onPause.
            pageStartTime = System.currentTimeMillis() - pageStartTime;
            HashMap<String, String> map = new HashMap<>();
            map.put("page", "2");
            map.put("duration", "" + pageStartTime);
            TrackerUtil.onSingleEvent("A89|10026", map);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        pageStartTime = System.currentTimeMillis() - pageStartTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "2");
        map.put("duration", "" + pageStartTime);
        TrackerUtil.onSingleEvent("A89|10026", map);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check covers the time after unbind has cleared the field.
        if (bindAnim != null && !bindAnim.isAnimating()) {
            bindAnim.playAnimation();
        }

        // Back from the notification guide: sync the switch with the system setting
        if (pendingNotifyGuide) {
            pendingNotifyGuide = false;
            // The system notification setting overrides the stored preference, and both the
            // preference and the switch are updated to match it.
            boolean enable = NotifyUtils.isHealthNotifyUserEnable(getContext());
            SPUtil.put("message_notify", enable);
            openClosedNotify.setChecked(enable);
            HashMap<String, String> map = new HashMap<>();
            map.put("sw_name", "7");
            map.put("sw_status", enable ? "1" : "0");
            TrackerUtil.onSingleEvent("A89|10027", map);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (bindAnim != null && bindAnim.isAnimating()) {
            bindAnim.cancelAnimation();
        }
    }

    @OnClick({R2.id.selected, R2.id.ok, R2.id.retry_bind, R2.id.bind_help, R2.id.cancel_bind})
    public void onViewClicked(View view) {
        // A click is dropped when Utils.isFastClick(800) returns true, so a double tap on retry
        // does not start two binds.
        if (Utils.isFastClick(800)) {
            return;
        }
        int i = view.getId();
        if (i == R.id.selected) {

        } else if (i == R.id.ok) {
            HashMap<String, String> map = new HashMap<>();
            map.put("btn_name", "1");
            PageTrackUtils.handleExposure(85, 2, 10, map);
            // Confirming on the success panel closes the host activity and ends the scan flow.
            scanActivity.finish();
        } else if (i == R.id.retry_bind) {
            PageTrackUtils.handleExposure(86, 2, 10, null);
            // Passes the stored MAC; bindDevice still works if it is empty, falling back as
            // described there.
            bindDevice(deviceMac);
            bindProgress.setText(getString(R.string.bind_connecting));
        } else if (i == R.id.cancel_bind) {
            scanActivity.finish();
        }
    }

    public void bindDevice(String mac) {
        // Skipped while the fragment is detached, because the steps below need its views and
        // resources.
        if (!isAdded()) {
            return;
        }
        // An empty mac falls back to the stored deviceMac. If both are empty, as with
        // bindDevice("") before any MAC is set, code -2 reaches the default branch, which shows
        // the retry panel, and no bind starts.
        if (TextUtils.isEmpty(mac)) {
            if (TextUtils.isEmpty(deviceMac)) {
                updateBindView(-2);
                return;
            }
        } else {
            this.deviceMac = mac;
        }
        // Code -1 shows the progress panel and starts the animation before the bind request is
        // sent.
        updateBindView(-1);
        // The product id comes from the host activity.
        WatchBindManager.getInstance().startBind(deviceMac, scanActivity.getProductId());
        LogUtils.i(TAG, "扫描的设备mac:" + deviceMac);
        bindProgress.setText(getString(R.string.bind_connecting));
    }

    protected void updateBindView(int errorcode) {
        LogUtils.i(TAG, "updateBindView: code=" + errorcode);
        // 根据不同绑定状态显示布局
        bindLayout.setVisibility(View.GONE);
        bindResult.setVisibility(View.GONE);
        retryBindLayout.setVisibility(View.GONE);
        switch (errorcode) {
            // Code 104 comes from onBindProcessCallback; it keeps the progress panel and swaps in
            // the binding and help texts.
            case 104:
                bindLayout.setVisibility(View.VISIBLE);
                bindProgress.setText(getString(R.string.binding));
                bindHelp.setText(getString(R.string.bind_help));
                PageTrackUtils.handleExposure(84, null);
                break;
            // Code -1 is only sent by bindDevice itself when a bind starts.
            case -1:
                bindLayout.setVisibility(View.VISIBLE);
                if (bindAnim != null && !bindAnim.isAnimating()) {
                    bindAnim.playAnimation();
                }
                PageTrackUtils.handleExposure(84, null);
                break;
            // Code 0 shows the success panel. If system notifications are disabled, the guide
            // opens, the preference is set to false, the switch is turned off and the flag is set
            // for onStart. Otherwise the preference defaults to true the first time and the switch
            // shows the stored value.
            case 0:
                if (NotifyUtils.showGuideIfDisable(getContext())) {
                    SPUtil.put("message_notify", false);
                    openClosedNotify.setChecked(false);
                    pendingNotifyGuide = true;
                } else {
                    if (!SPUtil.contains("message_notify")) {
                        SPUtil.put("message_notify", true);
                    }
                    openClosedNotify.setChecked(SPUtil.get("message_notify", Boolean.valueOf(true)).booleanValue());
                }
                bindResult.setVisibility(View.VISIBLE);
                PageTrackUtils.handleExposure(85, null);
                DialMainLogic.getStorageRequest();
                break;
            // Any other code, including -2 from bindDevice, shows the retry panel and stops the
            // animation.
            default:
                retryBindLayout.setVisibility(View.VISIBLE);
                PageTrackUtils.handleExposure(86, null);
                if (bindAnim != null && bindAnim.isAnimating()) {
                    bindAnim.cancelAnimation();
                }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is removed before unbind because unbind sets the view fields to null, and a
        // late result reaching updateBindView would then use null views.
        WatchBindManager.getInstance().removeBindCallback(this);
        unbinder.unbind();
    }

    @Override
    public void onBindResultCallback(String mac, int result) {
        LogUtils.i(TAG, "onBindResultCallback: code=" + result);
        // Every result code is passed on unchanged; updateBindView treats 0 as success and any
        // other code as a failure that shows retry.
        updateBindView(result);
    }

    @Override
    public void onBindProcessCallback(String mac, int process) {
        LogUtils.i(TAG, "onBindProcessCallback: code=" + process);
        // Only progress code 104 changes the UI; other progress values are just logged.
        if (process == 104) {
            updateBindView(104);
        }
    }

    /**
     * Tracks clicks on cancelBind under the given event type; the info getter returns null for
     * every event.
     */
    private void trackExposure(int eventType) {
        PageClickWrapper pageClickWrapper = EventTrackFactory.produceClickWrapper();
        pageClickWrapper.trackView(cancelBind, 2, 3);
        pageClickWrapper.setClickInfoProvider(eventType, new PageClickWrapper.EventClickInfoGetter() {
            @Override
            public Map<String, String> getClickBaseInfo(int eventType, int eventVersion) {
                return null;
            }

        });
    }
}
