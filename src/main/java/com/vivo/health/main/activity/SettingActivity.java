/*
 * Settings screen that routes taps on its rows to other pages, a home shortcut or an app-upgrade
 * check, shows the app version, and marks an available update with a tip icon. Upgrade results
 * arrive through one nested proxy listener, and each check swaps in a new callback. The latest
 * check therefore decides whether a result only toggles the tip or also raises toasts and
 * downloads. On destroy, the click tracker and the proxy's callback are both released.
 */
package com.vivo.health.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.upgrade.OnAppUpgradeListener;
import com.vivo.framework.upgrade.UpgradeHelper;
import com.vivo.framework.upgrade.entity.UpgradeInfo;
import com.vivo.framework.utils.DoubleClickAvoidUtil;
import com.vivo.framework.utils.ManifestUtils;
import com.vivo.framework.utils.ShortcutHelper;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用设置
 */
@Route(path = "/set/main")
public class SettingActivity extends BaseActivity implements ITrackExposure{
    @BindView(R2.id.tv_set_sport)
    TextView tvSetSport;
    @BindView(R2.id.tv_set_skin)
    TextView tvSetSkin;
    @BindView(R2.id.tv_set_launch)
    TextView tvSetLaunch;
    @BindView(R2.id.tv_set_help)
    TextView tvSetHelp;
    @BindView(R2.id.tv_set_feedback)
    TextView tvSetFeedback;
    @BindView(R2.id.tv_set_about)
    TextView tvSetAbout;
    @BindView(R2.id.tv_set_version)
    TextView tvSetVersion;
    @BindView(R2.id.layout_set_update)
    LinearLayout layoutSetUpdate;
    @BindView(R2.id.iv_set_update_tip)
    ImageView ivSetUpdateTip;
    /**
     * Set only when a result says an update is needed and never cleared, so it holds the last such
     * result.
     */
    public UpgradeInfo upgradeInfo;

    /**
     * Created lazily by registerUpgradeListener and dropped by releaseUpgradeListener; while it
     * exists, every check shares this one instance.
     */
    private OnAppUpgradListenerProxy listenerProxy;

    private PageClickWrapper trackWrapper = EventTrackFactory.produceClickWrapper();

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init() {
        super.init();
        initTitleBar();
        checkUpgrade();
        initTracking();
    }

    /**
     * Shows the tip from any cached result first, so it can appear before the new check answers.
     * It then initializes UpgradeHelper and starts a check whose results only update the tip.
     */
    private void checkUpgrade() {
        updateUpgradeTip(UpgradeHelper.upgradeInfo);
        UpgradeHelper.init(CommonInit.INSTANCE.getApplication());
        UpgradeHelper.checkUpgrade(true, registerUpgradeListener(this::updateUpgradeTip));
    }

    private void updateUpgradeTip(final UpgradeInfo info) {
        // A null result, such as when nothing is cached yet, hides the tip.
        if (info != null && info.isNeedUpdate()) {
            upgradeInfo = info;
            ivSetUpdateTip.setVisibility(View.VISIBLE);
        } else {
            ivSetUpdateTip.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        newTitleBarBuilder().setLeftIcon(R.drawable.lib_back)
            .setLeftClickListener(this::onBackClick)
                .setTitle(R.string.set_title)
                .setTitleColor(R.color.white)
        .build(true);

        tvSetVersion.setText("v" + ManifestUtils.getApplicationVersionName(this));
        // The launch-shortcut row stays hidden unless Utils.isVivoPhone returns true.
        tvSetLaunch.setVisibility(Utils.isVivoPhone() ? View.VISIBLE : View.GONE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initTracking() {
        // Track ids follow row order, from sport as 1 through update as 7; the click provider
        // below turns them into button names.
        trackWrapper.trackView(tvSetSport, 2, 1);
        trackWrapper.trackView(tvSetSkin, 2, 2);
        trackWrapper.trackView(tvSetLaunch, 2, 3);
        trackWrapper.trackView(tvSetHelp, 2, 4);
        trackWrapper.trackView(tvSetFeedback, 2, 5);
        trackWrapper.trackView(tvSetAbout, 2, 6);
        trackWrapper.trackView(layoutSetUpdate, 2, 7);
        trackWrapper.setClickInfoProvider(pageId(), new PageClickWrapper.EventClickInfoGetter(){
            @Override
            public Map<String, String> getClickBaseInfo(int clickType, int trackId) {
                // Click type 2 is the one every trackView call above uses. For it, the map holds
                // btn_name as the track id string, so tapping the help row gives btn_name "4";
                // other types use the default.
                if (clickType == 2){
                    Map<String, String> map = new HashMap<>();
                    map.put("btn_name", String.valueOf(trackId));
                    return map;
                }
                return super.getClickBaseInfo(clickType, trackId);
            }
        });
    }

    /**
     * tv_set_skin is absent from this list, so the skin row is tracked but has no click action
     * here.
     */
    @OnClick({R2.id.tv_set_sport, R2.id.tv_set_launch, R2.id.tv_set_help, R2.id.tv_set_feedback, R2.id.tv_set_about, R2.id.layout_set_update})
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_set_sport) {
            ARouter.getInstance().build("/sport/main/settings").navigation();
        } else if (v.getId() == R.id.tv_set_launch) {
            // Adding is skipped when a shortcut already exists, so a repeated tap only shows a
            // toast.
            if (ShortcutHelper.hasShortcutInstalled(this)) {
                showToast(getString(R.string.shortcut_exists));
            } else {
                ShortcutHelper.addShortCut(this, false);
            }
        } else if (v.getId() == R.id.tv_set_help) {
            ARouter.getInstance().build("/browser/browser")
                .withString("url", Constant.H5.helpUrl)
                .withString("title", getString(R.string.set_help))
                .navigation();
        } else if (v.getId() == R.id.tv_set_feedback) {
            ARouter.getInstance().build("/main/feedback").navigation();
        } else if (v.getId() == R.id.tv_set_about) {
            ARouter.getInstance().build("/set/about").navigation();
        } else if (v.getId() == R.id.layout_set_update) {
            onUpdateClicked();
        }
    }

    private void onUpdateClicked() {
        // Returns early on taps that DoubleClickAvoidUtil.isFastDoubleClick flags.
        if (com.vivo.framework.utils.DoubleClickAvoidUtil.isFastDoubleClick()) return;

        // Registering handleUpgradeResult replaces the proxy's earlier updateUpgradeTip callback.
        // From then on, results from either check also produce toasts or a download.
        UpgradeHelper.checkUpgrade(true, registerUpgradeListener(this::handleUpgradeResult));
    }

    private void handleUpgradeResult(UpgradeInfo info) {
        // Status 400 keeps the tip visible even when no update is flagged.
        if (info.isNeedUpdate() || info.getStat() == 400) {
            ivSetUpdateTip.setVisibility(View.VISIBLE);
        } else {
            ivSetUpdateTip.setVisibility(View.GONE);
        }
        // Status 200 shows a toast that the app is current, and 210 downloads and installs the
        // update. Status 400 shows a toast that a download is in progress, and 300 to 303 show a
        // failed-check toast; any other status only sets the tip.
        switch (info.getStat()) {
            case 200:
                ToastUtil.showToast(R.string.toast_latest_version);
                break;
            case 210:
                UpgradeHelper.downloadAndInstallApk(info.getAppUpdateInfo());
                break;
            case 400:
                ToastUtil.showToast(R.string.main_app_upgrade_downloading);
                break;
            case 300:
            case 301:
            case 302:
            case 303:
                ToastUtil.showToast(R.string.toast_checking_failed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (trackWrapper != null){
            trackWrapper.release();
        }
        // Clearing the proxy's callback means a check that answers after destruction reaches no
        // method of this activity.
        releaseUpgradeListener();
    }

    /**
     * Each call replaces the single proxy's callback rather than adding one, so only the most
     * recently registered method receives results.
     */
    OnAppUpgradListenerProxy registerUpgradeListener(final OnAppUpgradeListener listener) {
        if (listenerProxy == null) {
            listenerProxy = new OnAppUpgradListenerProxy();
        }
        listenerProxy.registerListener(listener);
        return listenerProxy;
    }

    void releaseUpgradeListener() {
        if (listenerProxy != null) {
            listenerProxy.clearListener();
        }
        listenerProxy = null;
    }

    /**
     * This is the object handed to UpgradeHelper. It forwards each result to the current callback
     * and drops results while none is set, so the activity can switch or detach callbacks without
     * touching UpgradeHelper.
     */
    static class OnAppUpgradListenerProxy implements OnAppUpgradeListener {

        private OnAppUpgradeListener listener;

        private OnAppUpgradListenerProxy() {}

        void registerListener(final OnAppUpgradeListener listener) {
            this.listener = listener;
        }
        void clearListener() {
            listener = null;
        }
        @Override
        public void onCheckUpgrade(UpgradeInfo upgradeInfo) {
            if (listener != null) {
                listener.onCheckUpgrade(upgradeInfo);
            }
        }
    }

    @Override
    public Map<String, String> onTrackGetBase(int triggerId) {
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int triggerId) {
        return null;
    }

    @Override
    public int pageId() {
        // Page id 58 keys the click-info provider registered in initTracking.
        return 58;
    }
}
