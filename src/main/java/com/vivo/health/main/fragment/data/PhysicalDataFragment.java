/*
 * Shows a list of body-data entries, decides which of them are visible, and opens the matching
 * detail page when one is tapped. The visibility rules are in initData. They read a stored watch
 * flag, several services looked up at runtime, an OS check and a query to the Omron content
 * provider. onClick sends a tracking event and then routes to a page; some routes first need a
 * login or the privacy agreement. skinService, set in initData, is read again by onClick, and the
 * two dialog fields keep at most one dialog of each kind. Scrolling the list toggles the host
 * title divider, and a title-click event scrolls the list back to the top.
 */
package com.vivo.health.main.fragment.data;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import android.arch.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.framework.devices.control.bind.util.FeatureItemUtil;
import com.vivo.framework.eventbus.titleclick.PhysicalTitleClick;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.OldDialogManager;
import com.vivo.framework.utils.PrivacyUtils;
import com.vivo.framework.utils.SPUtil;
import utils.Utils;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.devices.IWatchBloodPressureService;
import com.vivo.health.lib.router.physical.IModulePhysical;
import com.vivo.health.lib.router.skin.ISkinCompatService;
import com.vivo.framework.service.IClimbService;
import com.vivo.health.main.util.HealthTemperatureWidgetUtils;
import com.vivo.health.main.util.MainUtil;
import com.vivo.health.widget.HealthListContent;

import java.util.HashMap;
import java.util.Map;

import manager.DialogManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this fragment under the router path so other modules can build it by path instead of
 * by class.
 */
@Route(path = "/main/physicalDataFragment")
public class PhysicalDataFragment extends BaseFragment {

    /**
     * Filled by initData from the skin route, and null if that route gives nothing, which is why
     * both initData and onClick check for null before using it.
     */
    public ISkinCompatService skinService;

    /**
     * Returned by the bind call in onCreateView and released in onDestroyView, so the bound view
     * fields are only usable between those two calls.
     */
    public Unbinder unbinder;

    /**
     * Scoped to the host activity rather than to this fragment, so every fragment of the same
     * activity receives the same instance.
     */
    public PhysicalViewModel viewModel;

    /**
     * These bound entries start with whatever visibility the layout gives them, and initData then
     * shows or hides each one by its own rule.
     */
    @BindView(R2.id.btHeart)
    HealthListContent btHeart;
    @BindView(R2.id.btEcg)
    HealthListContent ecgInfo;
    @BindView(R2.id.btPressure)
    HealthListContent btPressure;
    @BindView(R2.id.btOxygen)
    HealthListContent btOxygen;
    @BindView(R2.id.btSkin)
    HealthListContent btSkin;
    @BindView(R2.id.btMedicine)
    HealthListContent btMedicine;
    @BindView(R2.id.btClimb)
    HealthListContent btClimb;
    @BindView(R2.id.btTemperature)
    HealthListContent temperatureInfo;
    @BindView(R2.id.btBloodPressure)
    HealthListContent btBloodPressure;
    @BindView(R2.id.btStand)
    HealthListContent btStand;

    @BindView(R2.id.punch_clock)
    HealthListContent punch_clock;

    @BindView(R2.id.period)
    HealthListContent period;


    @BindView(R2.id.noise)
    HealthListContent noise;

    @BindView(R2.id.blood_pressure)
    HealthListContent blood_pressure;


    @BindView(R2.id.personal_info)
    HealthListContent personalInfo;


    /**
     * Its scroll position drives the title divider in onCreateView, and titleClick resets it to
     * the top.
     */
    @BindView(R2.id.nested_scrollview)
    NestedScrollView nested_scrollview;


    /**
     * Both helpers return the same holding activity; the scroll listener calls one to show the
     * divider and the other to hide it.
     */
    public static BaseActivity getHostActivityForShow(PhysicalDataFragment fragment) {
        return fragment.getHoldingActivity();
    }

    public static BaseActivity getHostActivityForHide(PhysicalDataFragment fragment) {
        return fragment.getHoldingActivity();
    }

    /**
     * Only the positive button records consent. Any button clears the field so the next check can
     * build a fresh dialog, and the "shown" flag is saved to the multi-process store whatever the
     * user chose.
     */
    private void onAgreementClick(final DialogInterface dialog, final int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PrivacyUtils.setAllPrivacyAgree();
        }
        agreementDialog = null;
        CommonMultiProcessKeyValueUtil.putBoolean("is_show_supplementary_agreement", true);
    }

    /**
     * The arguments bundle is empty, so the fragment reads no arguments on creation.
     */
    public static PhysicalDataFragment newInstance() {
        PhysicalDataFragment fragment = new PhysicalDataFragment();
        Bundle intent = new Bundle();
        fragment.setArguments(intent);
        return fragment;
    }

    /**
     * Returns the current consent state and never waits for the dialog, so a tap made before
     * consent does not navigate. For example, a tap on punch clock without consent shows the
     * dialog and returns false; after the user agrees, the next tap returns true and opens the
     * page. The dialog appears only when the named client is available.
     */
    public final boolean checkPrivacyAgreement() {

        boolean result = PrivacyUtils.isPrivacy32000Agree();
        if (!result) {
            if (Utils.isClientAvailable(getContext(), "com.vivo.healthwidget")) {
                // A repeated tap while the dialog is still up returns early, so dialogs do not
                // stack.
                if (agreementDialog != null && agreementDialog.isShowing()) {
                    return false;
                }
                View contentView;
                contentView = LayoutInflater.from(getContext()).inflate(com.vivo.health.framework.R.layout.dialog_supplementary_agreement_os2, null);

                // Fills the description text using three string resources as its spans.
                DialogHelper.setContentAndProtocol((TextView) contentView.findViewById(R.id.dialog_agree_des),
                        R.string.guide_user_private_dialog_agree_des_span1, R.string.guide_user_private_dialog_agree_des_span2, R.string.guide_user_private_dialog_agree_des_span3);
                agreementDialog = DialogManager.getVivoDialog(
                        new DialogManager.DialogParameters(getContext())
                                .setTitle(R.string.common_app_name)
                                .setPositiveButton(R.string.common_agree)
                                .setNegativeButton(R.string.dont_agree)
                                .setView(contentView)
                                .setCancelable(true)
                                .setOnButtonClickListener((dialog, which) -> onAgreementClick(dialog, which)));
                // Showing a dialog on a finishing activity would fail, so the dialog is only built
                // and kept in that case.
                if (!requireActivity().isFinishing())
                    agreementDialog.show();
            }
        }
        return result;
    }

    /**
     * Called at the end of initData. The stand entry follows the physical module's open state and
     * is hidden whenever that state is false.
     */
    public final void updateStandVisibility() {
        IModulePhysical physicalService = BusinessManager.getService(IModulePhysical.class);
        boolean isOpenStand = physicalService.isStandOpen();
        if (isOpenStand) {
            btStand.setVisibility(View.VISIBLE);
        } else {
            btStand.setVisibility(View.GONE);
        }
    }

    // Asks the Omron provider whether a device with both a MAC and a name is recorded.
    public final boolean isOmronDeviceBound() {
        // Stays false unless some row has both a non-empty MAC and a non-empty name.
        boolean bRet = false;
        String deviceName = null;
        String deviceMac = null;
        Cursor cursor = null;
        ContentProviderClient client = null;

        try {
            Uri uri = Uri.parse("content://cn.com.omronhealthcare.omronplus.device.status.provider/deviceInfo");
            // If no provider answers this URI, the client is null and the query throws; the catch
            // below logs it and the method returns false.
            client = CommonInit.INSTANCE.getContext().getContentResolver().acquireUnstableContentProviderClient(uri);
            cursor = client.query(uri, null, null, null, null);
            if (cursor == null) {
                LogUtils.d("PhysicalDataFragment", "query is null");
            } else {
                // Stops at the first complete row. For example, rows (empty MAC, "A") and then
                // ("m", "B") give true on the second row. A missing column gives index -1, and the
                // resulting exception is caught.
                while (cursor.moveToNext()) {
                    deviceMac = cursor.getString(cursor.getColumnIndex("device_mac"));
                    deviceName = cursor.getString(cursor.getColumnIndex("device_name"));
                    if (!TextUtils.isEmpty(deviceMac) && !TextUtils.isEmpty(deviceName)) {
                        bRet = true;
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            LogUtils.e("PhysicalDataFragment", "exception msg" + exception.getMessage());
        } finally {
            // The cursor is closed before the client, each only if it was obtained, and a failure
            // while closing is logged instead of being thrown.
            try {
                if (cursor != null) {
                    cursor.close();
                }

                if (client != null) {
                    client.close();
                }

            } catch (Exception exception) {
                LogUtils.e("PhysicalDataFragment", exception.getMessage());
            }
        }
        return bRet;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_physical_data;
    }

    /**
     * Sends one event under a fixed id, with a single "btn_name" entry holding the numeric code
     * each branch of onClick passes in.
     */
    public final void trackButtonClick(String value) {
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("btn_name", value);
        TrackerUtil.onTraceEvent("A89|45|2|10", trackMap);
    }

    @Override
    public void initData() {
        // The route may give no service; in that case the skin entry is hidden and clicks on it do
        // nothing.
        skinService = (ISkinCompatService) ARouter.getInstance().build("/skin/service/compact").navigation();
        AccountInfo info = BusinessManager.getService(IAccountService.class).getAccountInfo();
        // Gender stays 0 when there is no account info. A value of 0 selects the default skin icon
        // and any other value selects the male icon.
        int gender = 0;
        if (skinService != null && skinService.isSkinSupported()) {
            btSkin.setVisibility(View.VISIBLE);
            if (info != null) {
                gender = info.gender;
            }
            if (gender==0){
                btSkin.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.skin));
            }else{
                btSkin.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.skin_male));
            }
        } else {
            btSkin.setVisibility(View.GONE);
        }
        // Defaults to false when never stored; the heart, pressure and oxygen entries all follow
        // this one flag.
        boolean hasWatch = SPUtil.get("HAS_WATCH", false);
        IClimbService climbService = BusinessManager.getService(IClimbService.class);
        boolean isClimbConnect = climbService.isClimbConnected();
        // The ECG entry depends only on this watch feature check and not on hasWatch.
        boolean isECGWatch = FeatureItemUtil.isECGWatch();
        btHeart.setVisibility(hasWatch ? View.VISIBLE : View.GONE);
        ecgInfo.setVisibility(isECGWatch ? View.VISIBLE : View.GONE);
        btPressure.setVisibility(hasWatch ? View.VISIBLE : View.GONE);
        btOxygen.setVisibility(hasWatch ? View.VISIBLE : View.GONE);
        // A missing blood-pressure service hides the entry the same way an unsupported one does.
        IWatchBloodPressureService service = BusinessManager.getService(IWatchBloodPressureService.class);
        if (service != null) {
            btBloodPressure.setVisibility(service.isBloodPressureSupported() ? View.VISIBLE : View.GONE);
        } else {
            btBloodPressure.setVisibility(View.GONE);
        }
        btClimb.setVisibility(isClimbConnect ? View.VISIBLE : View.GONE);

        // This one OS check shows or hides six entries together. The Omron entry also needs a
        // bound device, found by a provider query that runs right here in the same call.
        if (Utils.isOs13()) {
            punch_clock.setVisibility(View.VISIBLE);
            period.setVisibility(View.VISIBLE);
            noise.setVisibility(View.VISIBLE);

            blood_pressure.setVisibility(isOmronDeviceBound() ? View.VISIBLE : View.GONE);
            btMedicine.setVisibility(View.VISIBLE);
            personalInfo.setVisibility(View.VISIBLE);
        } else {
            punch_clock.setVisibility(View.GONE);
            period.setVisibility(View.GONE);
            noise.setVisibility(View.GONE);
            blood_pressure.setVisibility(View.GONE);
            btMedicine.setVisibility(View.GONE);
            personalInfo.setVisibility(View.GONE);
        }
        // The temperature entry is only ever made visible here and never hidden, so when the
        // service is unsupported it keeps the layout's default.
        HealthTemperatureWidgetUtils utils = HealthTemperatureWidgetUtils.INSTANCE;
        if (utils.isHealthServiceSupported()) {
            temperatureInfo.setVisibility(View.VISIBLE);
        }
        updateStandVisibility();
    }

    /**
     * One handler covers every tappable entry and dispatches by view id. Some of these ids, such
     * as btStep and btSleep, have no bound field and are only handled here.
     */
    @OnClick({R2.id.personal_info,
            R2.id.punch_clock,
            R2.id.period,
            R2.id.noise,
            R2.id.blood_pressure,
            R2.id.btTemperature,
            R2.id.btStep,
            R2.id.btDistance,
            R2.id.btConsumption,
            R2.id.btSleep,
            R2.id.btHeart,
            R2.id.btPressure,
            R2.id.btOxygen,
            R2.id.btSkin,
            R2.id.btEcg,
            R2.id.btExercise,
            R2.id.btMedicine,
            R2.id.btClimb,
            R2.id.btStand,
            R2.id.btBloodPressure
    })
    public void onClick(View v) {
        if (v.getId() == R.id.personal_info) {
            trackButtonClick("16");
            // A logged-in user goes straight to personal info; otherwise a login prompt is shown
            // instead.
            if (ARouter.getInstance().navigation(IAccountService.class).isLogin()) {
                ARouter.getInstance().build("/moduleMine/personal/info")
                        .navigation();
            } else {
                // Each tap builds a new prompt and stores it in loginDialog, because the cancel
                // callback dismisses whatever that field holds.
                loginDialog = OldDialogManager.getSimpleDialog(getActivity(), getString(R.string.login_account), null,
                        getString(R.string.common_cancel), getString(R.string.to_login),
                        (v1) -> {
                            onLoginClick(v1);
                        },
                        (v1) -> {
                            onCancelClick(v1);
                        });
                loginDialog.show();
            }

        } else if (v.getId() == R.id.punch_clock) {
            trackButtonClick("10");
            // Punch clock, period, noise and medicine all navigate only once consent is already
            // recorded.
            if (checkPrivacyAgreement()) {
                ARouter.getInstance().build("/mark/HealthMarkPersionalDetailActivity").navigation();
            }

        } else if (v.getId() == R.id.period) {
            trackButtonClick("11");
            if (checkPrivacyAgreement()) {
                ARouter.getInstance().build("/widget/menstruationDetail").navigation();
            }

        } else if (v.getId() == R.id.noise) {
            trackButtonClick("12");
            if (checkPrivacyAgreement()) {
                ARouter.getInstance().build("/widget/NoiseRecord").navigation();
            }
        } else if (v.getId() == R.id.blood_pressure) {
            trackButtonClick("15");
            // Launches the Omron app by explicit component in a new task. If that app is missing,
            // the exception is only logged and nothing is shown.
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("cn.com.omronhealthcare.omronplus.vivo",
                        "cn.com.omronhealthcare.omronplus.vivo.ui.activity.BloodPListActivity"));
                getActivity().startActivity(intent);
            } catch (Exception e) {
                LogUtils.d("not find omron");
            }
        } else if (v.getId() == R.id.btStep) {
            // The step, distance and calorie pages get a type of 1, 2 and 3 respectively, and all
            // of them get page_from 2.
            trackButtonClick("7");
            ARouter.getInstance().build("/physical/exercise")
                    .withInt("type", 1)
                    .withInt("page_from", 2)
                    .navigation();
        } else if (v.getId() == R.id.btDistance) {
            trackButtonClick("8");
            ARouter.getInstance().build("/physical/exercise/distance")
                    .withInt("type", 2)
                    .withInt("page_from", 2)
                    .navigation();
        } else if (v.getId() == R.id.btConsumption) {
            trackButtonClick("9");

            ARouter.getInstance().build("/physical/exercise/calorie")
                    .withInt("type", 3)
                    .withInt("page_from", 2)
                    .navigation();
        } else if (v.getId() == R.id.btSleep) {
            trackButtonClick("2");

            ARouter.getInstance().build("/physical/sleep")
                    .withInt("type", 1)
                    .withInt("page_from", 2)
                    .withInt("go_from", 3)
                    .navigation();
        } else if (v.getId() == R.id.btHeart) {
            trackButtonClick("3");

            // The heart, ECG, pressure and oxygen branches pass the same two numbers to the shared
            // jump helper and differ only in path; the ECG branch sends no tracking event.
            MainUtil.jumpToHealthPage("/physical/heart", 3, 2);
        } else if (v.getId() == R.id.btEcg) {
            MainUtil.jumpToHealthPage("/physical/ecg", 3, 2);
        } else if (v.getId() == R.id.btPressure) {
            trackButtonClick("4");

            MainUtil.jumpToHealthPage("/physical/pressure", 3, 2);
        } else if (v.getId() == R.id.btOxygen) {
            trackButtonClick("5");

            MainUtil.jumpToHealthPage("/physical/oxygen", 3, 2);
        } else if (v.getId() == R.id.btSkin) {
            trackButtonClick("6");
            // Opening skin needs both a resolved service and its own permission check to pass;
            // otherwise the tap only records the tracking event.
            if (skinService != null && skinService.canEnterSkin(getContext())) {
                ARouter.getInstance().build("/skin/main").withInt("page_from", 2).navigation();
            }
        }else if (v.getId() == R.id.btExercise) {
            trackButtonClick("14");

            ARouter.getInstance().build("/physical/medium_high_intensity_exercise").withInt("page_from", 2).navigation();
        } else if (v.getId() == R.id.btMedicine) {
            trackButtonClick("13");
            LogUtils.d("PhysicalDataFragment", "onClick: medicine");
            if (checkPrivacyAgreement()) {
                ARouter.getInstance().build("/widget/medicineRecord").navigation();
            }
        } else if (v.getId() == R.id.btClimb) {
            trackButtonClick("17");
            ARouter.getInstance().build("/physical/climb").withInt("page_from", 2).navigation();
        }else if (v.getId() == R.id.btTemperature) {
            ARouter.getInstance().build("/physical/temperature").navigation();
        }else if (v.getId() == R.id.btBloodPressure) {
            ARouter.getInstance().build("/physical/blood_pressure").withInt("page_from", 2).navigation();
        } else if (v.getId() == R.id.btStand) {
            ARouter.getInstance().build("/physical/stand").withInt("page_from", 2).navigation();
        }
    }

    /**
     * loginDialog holds the most recent login prompt and agreementDialog the open consent dialog,
     * which onAgreementClick sets back to null.
     */
    public Dialog loginDialog;
    public Dialog agreementDialog;

    /**
     * Hands the host activity to the account service, which carries out the login itself.
     */
    private void onLoginClick(View v) {
        ARouter.getInstance().navigation(IAccountService.class).login(getActivity());
    }

    /**
     * Dismisses the prompt stored in loginDialog, which is the one most recently shown.
     */
    private void onCancelClick(View v) {
        loginDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is taken from the activity scope before the view is created.
        viewModel = ViewModelProviders.of(requireActivity()).get(PhysicalViewModel.class);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bound fields, including nested_scrollview, exist only after this call, so the
        // listener below has to be attached afterwards.
        unbinder = ButterKnife.bind(this, view);


        nested_scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Any offset below the top shows the divider. For example, scrollY 1 shows it and
                // scrollY 0 hides it, so returning to the top clears it again.
                if (scrollY > 0) {
                    getHostActivityForShow(PhysicalDataFragment.this).setTitleDividerVisibility(true);
                } else {
                    getHostActivityForHide(PhysicalDataFragment.this).setTitleDividerVisibility(false);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references after the base class has torn the view down.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread because it scrolls a view; it returns the list to its origin,
     * which in turn hides the divider through the scroll listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void titleClick(PhysicalTitleClick click) {
        nested_scrollview.smoothScrollTo(0, 0);
    }
}
