/*
 * Shows the cycling page of the home screen: a total cycling distance and a start button. Tapping
 * the button records a click, asks for location permission and, once it is granted and the GPS
 * check passes, routes to the cycling activity. The distance is never read from an argument;
 * updateDistance re-reads the sport info model from the shared MemoryDataCenter under
 * "key_sport_info_model". Two EventBus subscriptions on the main thread trigger that re-read: a
 * SportsEvent with extra 0 first fetches fresh info from SportRecordService and stores it, while a
 * sticky SportInfoEvent re-reads whatever is already stored.
 */
package com.vivo.health.main.fragment.home;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.vivo.health.main.eventbus.SportInfoEvent;
import com.vivo.health.main.tracker.constant.MainDataTrack;
import com.vivo.health.main.util.MainUtil;
import com.vivo.health.sport.compat.SportFormatUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCyclingFragment extends BaseChooseSportFragment {
    private static final String TAG = "HomeCyclingFragment";

    private TextView mDistanceView;
    private ImageView mActionView;
    private TextView mDistanceDescView;
    /**
     * Last model read from the memory store; if a later read throws, the previous value stays here
     * and is shown again.
     */
    private SportInfoModel mSportInfoModel;

    /**
     * The arguments bundle is empty; the fragment needs no input.
     */
    public static HomeCyclingFragment newInstance() {
        HomeCyclingFragment fragment = new HomeCyclingFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public HomeCyclingFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindListeners, because the listeners are attached to the views
        // it looks up.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initViews(root);
        bindListeners();
        return root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_cycling;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initData() {

    }

    private void initViews(View root) {

        mActionView = (ImageView) root.findViewById(R.id.iv_cycling_action);
        mDistanceView = (TextView) root.findViewById(R.id.tv_cycling_distance);
        mDistanceDescView = (TextView) root.findViewById(R.id.tv_cycling_distance_desc);
        mDistanceDescView.setText(ResourcesUtils.getString(R.string.main_cycling_distance_total));
    }

    private void bindListeners() {
        // The start button does not open the cycling page directly; it only reaches
        // startCyclingActivity through the permission callback.
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDataTrack.trackCyclingClick(2);
                requestLocationPermission();
            }
        });

        // Tapping the distance caption opens the sport record detail page instead of starting a
        // ride.
        mDistanceDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDataTrack.trackCyclingClick(1);
                MainUtil.launchSportRecordDetailPage(4);
            }
        });
    }

    /**
     * When the inherited checkGpsEnabled returns false, nothing is navigated here.
     */
    private void startCyclingActivity() {
        if (checkGpsEnabled()) {
            ARouter.getInstance().build("/sport/startCyclingActivity").navigation();
        }
    }

    /**
     * 运动项目 获取定位权限，点击选择运动项目的时候请求，不是每次进应用都请求
     */
    private void requestLocationPermission() {
        final HomeCyclingFragment fragment = HomeCyclingFragment.this;
        // The result is routed to onPermissionResult, which decides between starting the ride and
        // showing a tip; both coarse and fine location are requested together.
        PermissionsHelper.request(getActivity(), result -> fragment.onPermissionResult(result),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Granted starts the ride. A denial where the coarse permission is marked "don't remind" shows
     * a toast, because asking again would not show a dialog. Any other denial is silent, so the
     * next tap asks again.
     */
    private void onPermissionResult(PermissionsResult result) {
        if (result.granted) {
            startCyclingActivity();
        } else if (PermissionsHelper.isPermissionDeniedAndDontRemind(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ToastUtil.showToast(R.string.no_location_permission_tip, true);
        }
    }

    /**
     * The cast and the store read sit in try so a wrong type or missing store only logs. The
     * finally block still runs and shows whichever model the field holds; a null result from the
     * store leaves the text unchanged.
     */
    private void updateDistance() {
        try {
            mSportInfoModel = (SportInfoModel) MemoryDataCenter.getInstance().get("key_sport_info_model");
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        } finally {
            if (mSportInfoModel != null) {
                mDistanceView.setText(SportFormatUtil.formatDistance(mSportInfoModel.getCyclingTotalMile()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportsEvent(SportsEvent sportsEvent) {
        // Only an extra of 0 triggers a refresh; other values are ignored, and a failed fetch
        // leaves the shown distance as it was.
        long extra = sportsEvent.getExtra();
        if (extra == 0) {
            BusinessManager.getService(SportRecordService.class).getSportInfo(new ICallBack<SportInfoModel>() {
                @Override
                public void onSuccess(SportInfoModel sportInfoModel) {
                    // The model is stored before updateDistance because that method reads from the
                    // store, not from this callback's argument.
                    MemoryDataCenter.getInstance().put("key_sport_info_model", sportInfoModel);
                    updateDistance();
                }

                @Override
                public void onFailure(int errorCode) {
                }
            });
        }
    }

    /**
     * Sticky, so a SportInfoEvent posted before this fragment registered is still delivered on
     * registration; the event's contents are not used, only the non-null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSportInfoEvent(SportInfoEvent sportInfoEvent) {
        if (sportInfoEvent != null) {
            updateDistance();
        }
    }
}
