/*
 * Shows and saves two sport voice settings: whether voice broadcast is on, and whether the man or
 * woman voice is used. init() binds the settings remote service, registers tracking and the switch
 * listener, then loads the current values; onDestroy() unbinds that service and dismisses the
 * dialog. For a logged-in user with account info, values come from the account service's
 * AccountInfo. Otherwise they come from the visitor keys in SPUtil, where 0 means off or the man
 * voice. The switch and the dialog choice write back to the account when its info is available,
 * and otherwise to the visitor keys.
 */
package com.vivo.health.sport;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.account.UpdateAccountInfo;
import com.vivo.health.lib.router.sport.IModuleSport;
import com.vivo.health.sport.compat.SettingRemoteServiceHelper;
import com.vivo.health.sport.view.SelectVoiceDialog;
import com.vivo.health.widget.HealthListContent;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/sport/voice/settings")
public class VoiceSettingActivity extends BaseBlurActivity implements VMoveBoolButton.OnCheckedChangeListener, ITrackExposure {
	public static final String TAG = "VoiceSettingActivity";

	@BindView(R2.id.item_voice_switcher)
	HealthListContent mVoiceSwitcher;
	@BindView(R2.id.item_voice_option)
	HealthListContent mVoiceOption;
	public PageClickWrapper clickWrapper = EventTrackFactory.produceClickWrapper();

	/**
	 * Created on the first option tap and reused after that; onDestroy() dismisses and clears it.
	 */
	public SelectVoiceDialog voiceDialog;
	public String voiceTypeName = "";
	public IAccountService accountService;
	/**
	 * 0 stands for the man voice and any other value for the woman voice, the same integers stored
	 * in the account and in SPUtil.
	 */
	public int voiceType;

	@Override
	public int getTitleRes() {
		return R.string.voice_setting;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting_voice;
	}

	@Override
	public void init() {
		super.init();
		// This binding is paired with unbindService() in onDestroy().
		SettingRemoteServiceHelper.checkAndBindService();
		// Registers the switch listener before initData() sets the switch's checked state.
		initTracking();
		initData();
	}

    @Override
    public int pageId() {
        return 59;
    }

    @Override
    public Map<String, String> onTrackGetBase(int viewId) {
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int viewId) {
        return null;
    }

	/**
	 * 初始化数据
	 */
	public final void initData() {
		LogUtils.d(TAG, "initData");
		// The account provider is fetched by route path; a null result or a logged-out user takes
		// the visitor branch below.
		accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
		if (accountService != null && accountService.isLogin()) {
			AccountInfo accountInfo = accountService.getAccountInfo();
			// A logged-in user without account info leaves both rows as the layout set them.
			if (accountInfo != null) {
				LogUtils.d(TAG, "initData account info = " + accountInfo.toString());
				String voice = getResources().getString(accountInfo.voiceType == 0 ? R.string.voice_man : R.string.voice_woman);
				mVoiceOption.setSummary(voice);
				mVoiceSwitcher.setChecked(accountInfo.voiceBroadCast == 1);
				mVoiceOption.setSummary(getResources().getString(accountInfo.voiceType == 0 ? R.string.voice_man : R.string.voice_woman));
			}
		} else {
			LogUtils.d(TAG, "initData account service is null");
			// Visitor values default to 0, so with no stored keys the switch is off and the man
			// voice is shown.
			int state = SPUtil.get("KEY_VISITOR_VOICE_BROAD_CAST", 0);
			mVoiceSwitcher.setChecked(state == 1);
			int type = SPUtil.get("KEY_VISITOR_VOICE_TYPE", 0);
			mVoiceOption.setSummary(getResources().getString(type == 0 ? R.string.voice_man : R.string.voice_woman));
		}
		// The sport module is looked up only to log its value; nothing here depends on it.
		IModuleSport moduleSport = (IModuleSport) ARouter.getInstance().build("/sport/main").navigation();
		if (null != moduleSport) {
			LogUtils.d(TAG, "test, pf value = " + moduleSport.getPfValue());
		}
	}

	@OnClick(R2.id.item_voice_option)
	public void onVoiceOptionClick() {
		voiceTypeName = getResources().getString(R.string.voice_man);
		// The stored visitor type is read first, and for a logged-in user with account info the
		// account's type overrides it below: with stored 0 and account 1, the woman voice is shown
		// as current.
		voiceType = SPUtil.get("KEY_VISITOR_VOICE_TYPE", 0);
		if (voiceType == 0) {
			voiceTypeName = getResources().getString(R.string.voice_man);
		} else {
			voiceTypeName = getResources().getString(R.string.voice_woman);
		}
		if (voiceDialog == null) {
			// The dialog hands back the chosen label string, which onVoiceTypeSelected converts
			// back to 0 or 1.
			voiceDialog = new SelectVoiceDialog(this::onVoiceTypeSelected);
		}
		if (accountService != null && accountService.isLogin()) {
			AccountInfo accountInfo = accountService.getAccountInfo();
			if (accountInfo != null) {
				voiceTypeName = getResources().getString(accountInfo.voiceType == 0 ? R.string.voice_man : R.string.voice_woman);
			}
		} else {
			voiceTypeName = getResources().getString(voiceType == 0 ? R.string.voice_man : R.string.voice_woman);
		}
		voiceDialog.show(this, voiceTypeName);
	}

	/**
	 * 初始化埋点
	 */
	public final void initTracking() {
		mVoiceSwitcher.setSwitcherStateUpdatedListener(this);
        // Click type 2 reports the view id as btn_name, and other types fall back to the getter's
        // default info.
        clickWrapper.setClickInfoProvider(pageId(), new PageClickWrapper.EventClickInfoGetter() {
            @Override
            public Map<String, String> getClickBaseInfo(int clickType, int viewId) {
                switch (clickType) {
                    case 2:
                        Map<String, String> map = new HashMap<>();
                        map.put("btn_name", String.valueOf(viewId));
                        return map;
                    default:
                        return super.getClickBaseInfo(clickType, viewId);
                }
            }
        });
	}

	@Override
	public void onCheckedChanged(VMoveBoolButton vMoveBoolButton, boolean b) {
		// Only the broadcast switch is handled, matched by identity against the row's inner
		// button.
		if (vMoveBoolButton == mVoiceSwitcher.getSwitcherBtn()) {
			saveVoiceBroadcast(b);
		}
	}

	private void onVoiceTypeSelected(String selectType) {
		saveVoiceType(selectType);
	}

	public final void saveVoiceType(String selectType) {
		// Any label other than the exact man string maps to 1, so this relies on the dialog
		// returning the resource text unchanged.
		voiceType = selectType.equals(getResources().getString(R.string.voice_man)) ? 0 : 1;

		LogUtils.d(TAG, "onVoiceTypeItemClick");
		mVoiceOption.setSummary(selectType);
		// The path is chosen by whether account info exists; isLogin() is not consulted here.
		AccountInfo accountInfo = accountService != null ? accountService.getAccountInfo() : null;
		if (accountInfo != null) {
			LogUtils.d(TAG, "onVoiceTypeItemClick update account");
			// 不为null时更新
			accountInfo.voiceType = voiceType;
			UpdateAccountInfo info = new UpdateAccountInfo();
			info.create();
			info.data.voiceType = voiceType;
			// The local AccountInfo is changed first, and the UpdateAccountInfo carries only the
			// new voiceType to updateAccount().
			accountService.updateAccount(accountInfo, info, true);
		} else {
			LogUtils.d("VISITOR---", "声音类型保存");
			// 不然保存在sp
			SPUtil.put("KEY_VISITOR_VOICE_TYPE", voiceType);
		}
	}

	public final void saveVoiceBroadcast(boolean isChecked) {
		LogUtils.d(TAG, "onVoiceSwitch isChecked = " + isChecked);
		// A logged-in user whose account info is null still has the value saved under the visitor
		// key.
		if (accountService != null && accountService.isLogin()) {
			AccountInfo accountInfo = accountService.getAccountInfo();
			if (accountInfo != null) {
				LogUtils.d(TAG, "onVoiceSwitch update account");
				accountInfo.voiceBroadCast = isChecked ? 1 : 0;
				UpdateAccountInfo info = new UpdateAccountInfo();
				info.create();
				info.data.voiceBroadCast = accountInfo.voiceBroadCast;
				accountService.updateAccount(accountInfo, info, true);
			} else {
				LogUtils.d(TAG, "onVoiceSwitch account is null");
				SPUtil.put("KEY_VISITOR_VOICE_BROAD_CAST", isChecked ? 1 : 0);
			}
		} else {
			LogUtils.d("VISITOR---", "Voice broadcast saving");
			SPUtil.put("KEY_VISITOR_VOICE_BROAD_CAST", isChecked ? 1 : 0);
		}
		// Tracking runs on every path, passing 10 as the switch name and the new state.
		trackSwitchEvent(10, isChecked);
	}

	@Override
	public boolean isNeedScrollFeature() {
		return true;
	}

	/**
	 * 埋点
	 */
	public final void trackSwitchEvent(int name, boolean status) {
		// Packs the name and state into sw_name and sw_status and sends them as one event: (10,
		// true) gives sw_name "10" and sw_status "1".
		HashMap<String, String> map = new HashMap<>();
		map.put("sw_name", String.valueOf(name));
		map.put("sw_status", status ? "1" : "0");
		TrackerUtil.onSingleEvent("A89|10027", map);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the service binding made in init().
		SettingRemoteServiceHelper.unbindService();
		if (voiceDialog != null) {
		    voiceDialog.dismiss();
			voiceDialog = null;
		}
	}
}
