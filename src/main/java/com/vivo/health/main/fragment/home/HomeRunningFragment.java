/*
 * A fragment page for picking a running mode, showing the total distance for that mode and
 * starting a run. runningType holds 1, 2 or 3, and each change is copied into MemoryDataCenter
 * under "runningType" and redraws the action icon, label and distance. The start icon asks for
 * location permissions and reaches a run screen only after they are granted. Distance data comes
 * through EventBus: a SportsEvent with extra 0 fetches a SportInfoModel and caches it under
 * "key_sport_info_model". loadSportInfo then reads it into sportInfo and redraws.
 */
package com.vivo.health.main.fragment.home;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.eventbus.SportsEvent;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.permission.entity.PermissionsResult;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MemoryDataCenter;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.sport.SportRecordService;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.SportInfoModel;
import com.vivo.health.main.R;
import com.vivo.health.main.eventbus.RunningPrepareEvent;
import com.vivo.health.main.eventbus.SportInfoEvent;
import com.vivo.health.main.state.RunningType;
import com.vivo.health.main.tracker.constant.MainDataTrack;
import com.vivo.health.main.tracker.model.JumpFrom;
import com.vivo.health.main.tracker.model.JumpType;
import com.vivo.health.main.util.MainUtil;
import com.vivo.health.v2.result.RedirectUtilsKt;
import com.vivo.health.sport.compat.SportFormatUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRunningFragment extends BaseChooseSportFragment {
    /**
     * 1, 2 or 3, matching the outside, inside and threadmill radio buttons; every assignment here
     * is followed by a write to MemoryDataCenter under "runningType".
     */
    @RunningType
    private int runningType;
    private RadioGroup runningTypeGroup;
    private ImageView runningActionView;
    private ImageView warmUpView;
    private ImageView nearbyLineView;
    private TextView distanceDescText;
    private TextView distanceText;
    /**
     * Null until loadSportInfo finds a cached model; while null, updateDistanceText leaves
     * distanceText as it is.
     */
    private SportInfoModel sportInfo;

    public static HomeRunningFragment newInstance() {
        HomeRunningFragment fragment = new HomeRunningFragment();
        Bundle args = new Bundle();
        // The arguments bundle is empty; nothing in this class reads from it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initData sets runningType before initViews draws the icon for it, and
        // bindListeners needs the fields initViews assigns, or the listener calls would hit null
        // views.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_running;
    }

    @Override
    public void initData() {
        setDefaultRunningType();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        runningTypeGroup = (RadioGroup) view.findViewById(R.id.rg_running_types);
        runningActionView = (ImageView) view.findViewById(R.id.iv_running_type_action);
        distanceText = (TextView) view.findViewById(R.id.tv_running_distance);
        distanceDescText = (TextView) view.findViewById(R.id.tv_running_distance_desc);
        warmUpView = (ImageView) view.findViewById(R.id.iv_running_warm_up);
        nearbyLineView = (ImageView) view.findViewById(R.id.iv_running_nearby_line);

        updateOptionalButtons();
        updateRunningTypeUi();
    }

    /**
     * 非vivo手机不显示可选项按钮
     */
    private void updateOptionalButtons() {
        // Both optional buttons show only when MainUtil.isVIVO() is true, each also gated by its
        // own install check; otherwise they are GONE, so their listeners stay attached but cannot
        // be tapped.
        if (MainUtil.isVIVO()) {
            if (RedirectUtilsKt.isAppYDQInstalled()) {
                warmUpView.setVisibility(View.VISIBLE);
            } else {
                warmUpView.setVisibility(View.GONE);
            }
            if (RedirectUtilsKt.isQuickYDQInstalled()) {
                nearbyLineView.setVisibility(View.VISIBLE);
            } else {
                nearbyLineView.setVisibility(View.GONE);
            }
        } else {
            warmUpView.setVisibility(View.GONE);
            nearbyLineView.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        runningTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The old runningType goes to trackRunningClick before it is overwritten, so the
                // event records the type being left; e.g. switching from outside to threadmill
                // logs (4, 1), then sets 3. An unknown checkedId leaves the type unchanged but
                // still redraws.
                if (checkedId == R.id.btn_running_outside) {
                    MainDataTrack.trackRunningClick(2, runningType);
                    runningType = 1;
                    MemoryDataCenter.getInstance().put("runningType", runningType);
                } else if (checkedId == R.id.btn_running_inside) {
                    MainDataTrack.trackRunningClick(3, runningType);
                    runningType = 2;
                    MemoryDataCenter.getInstance().put("runningType", runningType);
                } else if (checkedId == R.id.btn_running_threadmill) {
                    MainDataTrack.trackRunningClick(4, runningType);
                    runningType = 3;
                    MemoryDataCenter.getInstance().put("runningType", runningType);
                }
                updateRunningTypeUi();
            }
        });
        runningActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDataTrack.trackRunningClick(7, runningType);
                // The run itself starts only from the permission callback, not directly from this
                // click.
                requestLocationPermission();
            }
        });
        distanceDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSportRecordDetail();
                MainDataTrack.trackRunningClick(1, runningType);
            }
        });
        warmUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedirectUtilsKt.startWarnUpApp(getActivity());
                MainDataTrack.trackRunningClick(5, runningType);
                //企业跳转埋点
                MainDataTrack.trackJumpOutsideSingleEvent("com.yuedong.sport", JumpType.NATIVE_APP, JumpFrom.EXERCISE_PREPARE_PAGE);
            }
        });
        nearbyLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedirectUtilsKt.startQuickYDQ();
                MainDataTrack.trackRunningClick(6, runningType);
                MainDataTrack.trackJumpOutsideSingleEvent("com.yuedong.quicksport", JumpType.QUICK_APP, JumpFrom.EXERCISE_PREPARE_PAGE);
            }
        });
    }

    /**
     * 默认为户外跑
     */
    private void setDefaultRunningType() {
        // Because this also writes to MemoryDataCenter, the stored value resets to 1 each time the
        // view is recreated.
        runningType = 1;
        MemoryDataCenter.getInstance().put("runningType", runningType);
    }

    private void updateRunningTypeUi() {
        // A value outside 1 to 3 skips the icon and label but still reaches updateDistanceText.
        switch (runningType) {
            case 1:
                runningActionView.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_running_outside));
                distanceDescText.setText(ResourcesUtils.getString(R.string.main_running_outside_distance_total));
                break;
            case 2:
                runningActionView.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_running_inside));
                distanceDescText.setText(ResourcesUtils.getString(R.string.main_running_inside_distance_total));
                break;
            case 3:
                runningActionView.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_running_threadmill));
                distanceDescText.setText(ResourcesUtils.getString(R.string.main_running_threadmill_distance_total));
                break;
        }
        updateDistanceText();
    }

    private void startRunningActivity() {
        // Only types 1 and 2 navigate, and type 1 does so only if checkGpsEnabled() returns true.
        switch (runningType) {
            case 1:
                if (checkGpsEnabled()) {
                    ARouter.getInstance().build("/sport/startRunningOutdoorActivity").navigation();
                }
                break;
            case 2:
                ARouter.getInstance().build("/sport/startRunningIndoorActivity").navigation();
                break;
        }
    }

    private void openSportRecordDetail() {
        // The argument passed is not runningType itself: 1 maps to 2, 2 maps to 1, and 3 maps to
        // 11.
        switch (runningType) {
            case 1:
                MainUtil.launchSportRecordDetailPage(2);
                break;
            case 2:
                MainUtil.launchSportRecordDetailPage(1);
                break;
            case 3:
                MainUtil.launchSportRecordDetailPage(11);
                break;
        }
    }

    private void updateDistanceText() {
        if(sportInfo == null){
            return;
        }
        // Types 2 and 3 share the indoor total from getInsidetotalMile; only type 1 uses the
        // outside total.
        switch (runningType) {
            case 1:
                distanceText.setText(SportFormatUtil.formatDistance(sportInfo.getOutsideTotalMile()));
                break;
            case 2:
            case 3:
                distanceText.setText(SportFormatUtil.formatDistance(sportInfo.getInsidetotalMile()));
                break;
        }
    }

    private void requestLocationPermission() {
        // Coarse and fine location are requested together, and the single combined result goes to
        // handlePermissionResult.
        PermissionsHelper.request(getActivity(), permissionsResult -> {
            handlePermissionResult(permissionsResult);
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void handlePermissionResult(PermissionsResult permissionsResult) {
        if (permissionsResult.granted) {
            startRunningActivity();
        } else {
            // On denial a toast appears only when the coarse permission is marked
            // deny-and-don't-ask-again; an ordinary denial is silent.
            if (PermissionsHelper.isPermissionDeniedAndDontRemind(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ToastUtil.showToast(R.string.no_location_permission_tip, true);
            }
        }
    }

    private void loadSportInfo() {
        // The cast sits inside try, so a value of another type under the key is logged rather than
        // thrown, and sportInfo keeps its previous value.
        try {
            sportInfo = (SportInfoModel) MemoryDataCenter.getInstance().get("key_sport_info_model");
        } catch (Exception e) {
            LogUtils.d("HomeRunningFragment", e.getMessage());
        } finally {
            // finally redraws in every case, so the label and icon refresh even when the read
            // failed.
            updateRunningTypeUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportsEvent(SportsEvent event) {
        // Only events whose extra is 0 trigger a refetch; on success the model is cached first so
        // that loadSportInfo can read it back from the same key.
        if (event.getExtra() == 0) {
            BusinessManager.getService(SportRecordService.class).getSportInfo(new ICallBack<SportInfoModel>() {
                @Override
                public void onSuccess(SportInfoModel data) {
                    MemoryDataCenter.getInstance().put("key_sport_info_model", data);
                    loadSportInfo();
                }

                @Override
                public void onFailure(int errorCode) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRunningPrepareEvent(RunningPrepareEvent event) {
        if (event != null) {
            // RadioGroup.check fires the change listener above, which sets runningType to 2,
            // stores it and redraws; if the inside button is already checked, nothing changes.
            runningTypeGroup.check(R.id.btn_running_inside);
        }
    }

    /**
     * Sticky delivery means the latest SportInfoEvent posted before this subscriber registered
     * still arrives; the event's content is unused and only triggers a reread of the cache.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSportInfoEvent(SportInfoEvent sportInfoEvent) {
        if (sportInfoEvent != null) {
            loadSportInfo();
        }
    }
}
