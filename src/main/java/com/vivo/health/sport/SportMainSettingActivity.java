/*
 * Exercise settings screen for voice broadcast, voice type, ranking and ranking notifications.
 * init binds the remote setting service, builds the title bar, registers listeners and then copies
 * the account's stored values into the switches. Each toggle reaches onCheckedChanged, which sends
 * it to a handler that updates the cached AccountInfo and calls updateAccount with an
 * UpdateAccountInfo carrying the changed field. Ranking changes also go to shared preferences and
 * to the remote setting binder, and turning ranking on or off triggers a region-tagged tracking
 * report. onDestroy dismisses the voice dialog, stops any location lookup and unbinds the remote
 * service.
 */
package com.vivo.health.sport;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.assistant.compat.setting.ISettingServiceBinder;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.location.AdCodeConvert;
import com.vivo.framework.location.Adcode;
import com.vivo.framework.location.SportLocationTask;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.widgets.dialog.SingleChoiceDialog;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.account.UpdateAccountInfo;
import com.vivo.health.lib.router.sport.IModuleSport;
import com.vivo.health.lib.router.sport.IStepService;
import com.vivo.health.sport.compat.SettingRemoteServiceHelper;
import com.vivo.health.sport.widget.SwitcherItemTwoLineContents;
import com.vivo.healthview.widget.BbkMoveBoolButton;
import com.vivo.healthview.widget.dialog.BaseWrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * ARouter opens this activity by this path.
 */
@Route(path = "/sport/main/settings")
public class SportMainSettingActivity extends BaseActivity implements ITrackExposure, BbkMoveBoolButton.OnCheckedChangeListener {
    private static final String logTag = "SportMainSettingActivity";
    /**
     * ButterKnife fills these package-visible fields from the R2 ids after the layout is set, so
     * they stay non-private.
     */
    @BindView(R2.id.item_voice_switcher)
    SwitcherItemTwoLineContents mVoiceSwitcher;
    @BindView(R2.id.item_rank_switcher)
    SwitcherItemTwoLineContents mRankSwitcher;
    @BindView(R2.id.switcher_rank_notif)
    SwitcherItemTwoLineContents mSwitcherRankNotif;
    @BindView(R2.id.tv_voice_type)
    TextView mTvVoiceType;
    /**
     * Built on the first voice-option tap and reused after that; onDestroy dismisses it and clears
     * it.
     */
    private SingleChoiceDialog voiceDialog;
    /**
     * Resolved once in initData and null if the account provider is not available; every handler
     * except onRankNotifyChanged checks this field before use.
     */
    private IAccountService accountService;
    /**
     * Set only when no cached adcode exists, so onDestroy checks it for null before stopping.
     */
    private SportLocationTask locationTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_main_setting;
    }

    /**
     * initView must run before initData, because initData writes checked states and text into the
     * views that initView configures.
     */
    @Override
    public void init() {
        super.init();
        // The binder returned here is ignored; the ranking handlers call this again and skip the
        // remote call if it returns null.
        SettingRemoteServiceHelper.checkAndBindService();
        initView();
        initData();
    }

    private void initView() {
        newTitleBarBuilder()
            .setLeftIcon(R.drawable.lib_back)
            .setLeftClickListener(this::onBackClick)
            .setTitle(R.string.set_exercise)
            .setBackgroundColor(R.color.white)
            .build(true);
        // One listener serves all three switches; onCheckedChanged tells them apart by comparing
        // button identity.
        mVoiceSwitcher.setSwitcherStateUpdatedListener(this);
        mRankSwitcher.setSwitcherStateUpdatedListener(this);
        mSwitcherRankNotif.setSwitcherStateUpdatedListener(this);
        // The notification row is shown only while ranking is on. initData and onRankSwitchChanged
        // apply the same rule again after they change the ranking state.
        int visibility = mRankSwitcher.isChecked() ? View.VISIBLE : View.GONE;
        mSwitcherRankNotif.setVisibility(visibility);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initData() {

        LogUtils.d(logTag, "initData");
        // navigation returns the provider instance, or null when none is registered; the null case
        // is handled below.
        accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (accountService != null) {
            AccountInfo accountInfo = accountService.getAccountInfo();
            if (accountInfo != null) {
                LogUtils.d(logTag, "initData account info = " + accountInfo.toString());
                // voiceType 0 selects the male label and any other value selects the female one,
                // so voiceType 1 shows voice_woman.
                String voiceTypeName = getResources().getString(accountInfo.voiceType == 0 ? R.string.voice_man : R.string.voice_woman);
                mTvVoiceType.setText(voiceTypeName);
                // Only a stored value of 1 turns broadcasting on; 0 or any other value leaves it
                // off.
                mVoiceSwitcher.setChecked(accountInfo.voiceBroadCast == 1 ? true : false);
                mTvVoiceType.setText(getResources().getString(accountInfo.voiceType == 0 ? R.string.voice_man : R.string.voice_woman));
                mRankSwitcher.setChecked(accountInfo.isRankSwitch());
                // Recomputed after the ranking switch takes the account's value, because the value
                // read in initView came before account data existed.
                int visibility = mRankSwitcher.isChecked() ? View.VISIBLE : View.GONE;
                mSwitcherRankNotif.setVisibility(visibility);
                mSwitcherRankNotif.setChecked(accountInfo.noticeSwitch == 1 ? true : false);
            }

        } else {
            // Without a service, all three switches are forced off. With a service but no account
            // info, the switches keep their layout defaults.
            LogUtils.d(logTag, "initData account service is null");
            mVoiceSwitcher.setChecked(false);
            mRankSwitcher.setChecked(false);
            mSwitcherRankNotif.setChecked(false);
        }

        // The sport module is looked up here only to log its availability.
        IModuleSport moduleSportProvider = (IModuleSport) ARouter.getInstance().build("/sport/main").navigation();
        if (moduleSportProvider != null) {
            LogUtils.d(logTag, "test, pf value = " + moduleSportProvider.isAvailable());
        }

    }

    /**
     * A cached non-empty adcode is reported right away. Otherwise a SportLocationTask looks it up
     * and reports from onSuccess, and an error only logs, so no report is sent.
     */
    private void loadAdcodeAndReport(final AccountInfo accountInfo) {
        Adcode adcode = AdCodeConvert.getAdCode();

        if ((adcode == null) || adcode.isEmpty()) {
            locationTask = new SportLocationTask(new AdCodeConvert.AdCodeCallBack() {
                @Override
                public void onSuccess(Adcode adcode) {
                    reportTrackEvent(accountInfo, adcode);
                }

                @Override
                public int onError(int errorCode) {
                    LogUtils.i(logTag, "No Adcode");
                    return 0;
                }
            });
            locationTask.start();
        } else {
            reportTrackEvent(accountInfo, adcode);
        }
    }

    /**
     * Combines the region fields from adcode, the user's open id, the current step count and the
     * ranking flag into one single-event tracking report.
     */
    private void reportTrackEvent(AccountInfo accountInfo, Adcode adcode) {
        IStepService stepService = (IStepService) ARouter.getInstance().build("/sport/stepservice").navigation();
        Map<String, String> trackEvent = new HashMap<String, String>();
        trackEvent.put("ad_code", adcode.adCode);
        trackEvent.put("create_time", Long.toString(System.currentTimeMillis()));
        trackEvent.put("area_code_ch", adcode.areaName);
        trackEvent.put("prov_code_ch", adcode.priName);
        trackEvent.put("user_id", accountInfo.getOpenId());
        trackEvent.put("ad_code_ch", adcode.cityName);
        trackEvent.put("prov_code", adcode.priCode);
        trackEvent.put("steps", String.valueOf(stepService.getStepCount()));
        // Reads the value onRankSwitchChanged just set, so the report carries the new switch
        // state.
        trackEvent.put("rank_switch", accountInfo.isRankSwitch() ? "1" : "0");
        TrackerUtil.onSingleEvent("A89", "A89|10028", trackEvent);
        LogUtils.i(logTag, "Report Success" + trackEvent.toString());
    }

    /**
     * Releases the dialog, the location lookup and the remote binding that this screen may hold.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceDialog != null) {
            voiceDialog.dismissDialog();
            voiceDialog = null;
        }
        if (locationTask != null) {
            locationTask.stop();
        }
        SettingRemoteServiceHelper.unbindService();
    }

    /**
     * ButterKnife routes clicks on the voice-option row to this method.
     */
    @OnClick(R2.id.ll_voice_option)
    public void onVoiceOptionClick() {
        // Creates the dialog on the first call only, so voiceDialog is non-null by the show call
        // below.
        showVoiceDialog();
        // Defaults to the male label when there is no account data; the chosen label is passed as
        // the current selection.
        String voiceTypeName = getResources().getString(R.string.voice_man);
        if (accountService != null) {
            AccountInfo accountInfo = accountService.getAccountInfo();
            if (accountInfo != null) {
                voiceTypeName = getResources().getString(accountInfo.voiceType == 0 ? R.string.voice_man : R.string.voice_woman);
            }
        }
        voiceDialog.show(this, voiceTypeName);
    }

    @Override
    public void onCheckedChanged(BbkMoveBoolButton toggleButton, boolean isChecked) {

        if (toggleButton == mVoiceSwitcher.getSwitcherBtn()) {
            onVoiceBroadcastChanged(isChecked);
        } else if (toggleButton == mRankSwitcher.getSwitcherBtn()) {
            onRankSwitchChanged(isChecked);
        } else if (toggleButton == mSwitcherRankNotif.getSwitcherBtn()) {
            onRankNotifyChanged(isChecked);
        }

    }

    /**
     * Stores 1 or 0 in the cached account and pushes only voiceBroadCast in the update request.
     */
    private void onVoiceBroadcastChanged(boolean isChecked) {
        LogUtils.d(logTag, "onVoiceSwitch isChecked = " + isChecked);
        if (accountService != null) {
            AccountInfo accountInfo = accountService.getAccountInfo();
            if (accountInfo != null) {
                LogUtils.d(logTag, "onVoiceSwitch update account");
                accountInfo.voiceBroadCast = isChecked ? 1 : 0;
                UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
                updateAccountInfo.create();
                updateAccountInfo.data.voiceBroadCast = accountInfo.voiceBroadCast;
                accountService.updateAccount(accountInfo, updateAccountInfo, true);
                Map<String, String> trackEvent = new HashMap<String, String>();
                if (isChecked) {
                    trackEvent.put("voice_sw", "开");
                } else {
                    trackEvent.put("voice_sw", "关");
                }
            }
        }
    }

    /**
     * Saves the switch to local preferences before the account check, so the local value changes
     * even without account data. The account update, tracking report and remote call run only when
     * account info exists.
     */
    private void onRankSwitchChanged(boolean isChecked) {
        LogUtils.d(logTag, "onRankSwitch isChecked = " + isChecked);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences mSharedPreferences = getSharedPreferences("sport_setting_pref", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("sport_setting_rank_switcher", isChecked);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        mSwitcherRankNotif.setVisibility(visibility);
        if (accountService != null) {
            AccountInfo accountInfo = accountService.getAccountInfo();
            if (accountInfo != null) {
                LogUtils.d(logTag, "onRankSwitch update account");
                accountInfo.setRankSwitch(isChecked ? 1 : 0);
                UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
                updateAccountInfo.create();
                updateAccountInfo.data.rankSwitch = accountInfo.rankSwitch;
                accountService.updateAccount(accountInfo, updateAccountInfo, true);
                // Runs after setRankSwitch, so the tracking report sees the new value.
                loadAdcodeAndReport(accountInfo);
                try {
                    // A null binder means the service is not connected yet; the method then
                    // returns and skips the remote update.
                    ISettingServiceBinder binder = SettingRemoteServiceHelper.checkAndBindService();
                    if (binder == null) {
                        return;
                    }
                    LogUtils.d(logTag, "onRankSwitch binder");
                    binder.setEnabledForType(isChecked, 0);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
        Map<String, String> trackEvent = new HashMap<String, String>();
        if (isChecked) {
            trackEvent.put("rank_switch", "1");
        } else {
            trackEvent.put("rank_switch", "0");
        }
    }

    /**
     * Same flow as the ranking handler, but it fetches its own account service through ARouter
     * instead of using the field, and calls setEnabled without a type argument.
     */
    private void onRankNotifyChanged(boolean isChecked) {
        LogUtils.d(logTag, "onRankNotifySwitch isChecked = " + isChecked);
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (accountService != null) {
            AccountInfo accountInfo = accountService.getAccountInfo();
            if (accountInfo != null) {
                LogUtils.d(logTag, "onRankNotifySwitch update account");
                accountInfo.noticeSwitch = isChecked ? 1 : 0;
                UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
                updateAccountInfo.create();
                updateAccountInfo.data.noticeSwitch = accountInfo.noticeSwitch;
                accountService.updateAccount(accountInfo, updateAccountInfo, true);
                try {
                    ISettingServiceBinder binder = SettingRemoteServiceHelper.checkAndBindService();
                    if (binder == null) {
                        return;
                    }
                    LogUtils.d(logTag, "onRankSwitch binder");
                    binder.setEnabled(isChecked);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
        Map<String, String> trackEvent = new HashMap<String, String>();
        if (isChecked) {
            trackEvent.put("rank_nt_sw", "1");
        } else {
            trackEvent.put("rank_nt_sw", "0");
        }
    }

    /**
     * Returns early once the dialog exists, so the labels and values are set up only once for the
     * screen's lifetime.
     */
    private void showVoiceDialog() {
        if (voiceDialog != null) {
            return;
        }
        String[] voiceTypeNames = {getResources().getString(R.string.voice_man), getResources().getString(R.string.voice_woman)};
        // Values pair with labels by position: 0 with the male label and 1 with the female one,
        // matching the voiceType rule in initData.
        Integer[] voiceTypes = {0, 1};
        voiceDialog = new SingleChoiceDialog(data -> onVoiceTypeSelected(data),
            R.string.voice_choose, Arrays.asList(voiceTypeNames), Arrays.asList(voiceTypes));
    }

    private void onVoiceTypeSelected(BaseWrapper wrapper) {
        handleVoiceTypeClick(wrapper);
    }

    /**
     * A null selection is ignored. Otherwise the label is updated even when no account info is
     * available to save.
     */
    private void handleVoiceTypeClick(BaseWrapper wrapper) {
        LogUtils.d(logTag, "onVoiceTypeItemClick");
        if (wrapper == null) {
            return;
        }
        LogUtils.d(logTag, "onVoiceTypeItemClick newVal = " + wrapper.toString());
        mTvVoiceType.setText(wrapper.text);
        // The account is read again at selection time, not stored from when the dialog opened.
        AccountInfo accountInfo = accountService != null ? accountService.getAccountInfo() : null;
        if (accountInfo != null) {
            LogUtils.d(logTag, "onVoiceTypeItemClick update account");
            accountInfo.voiceType = wrapper.value;
            UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
            updateAccountInfo.create();
            updateAccountInfo.data.voiceType = wrapper.value;
            accountService.updateAccount(accountInfo, updateAccountInfo, true);
        }
        Map<String, String> trackEvent = new HashMap<String, String>();
        // The recorded type comes from the label text, not wrapper.value: a label containing 女
        // records 女, and any other label records 男.
        if (wrapper.text.contains("女")) {
            trackEvent.put("voice_ty", "女");

        } else {
            trackEvent.put("voice_ty", "男");
        }
    }

    /**
     * Fixed page id that this screen gives to the ITrackExposure tracking interface.
     */
    @Override
    public int pageId() {
        return 59;
    }

    /**
     * No extra base or other parameters are supplied for any event id.
     */
    @Override
    public Map<String, String> onTrackGetBase(int eventId) {
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int eventId) {
        return null;
    }

}
