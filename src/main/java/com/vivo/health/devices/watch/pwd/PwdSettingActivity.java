/*
 * Watch password protection page. init asks PwdLogic for the device config and password. A config
 * arriving as handler message 4, or through EventBus, sets the create or close label, shows the
 * update row only when a password exists, and sets the unlock-sync switch. Taps on create or
 * close, on update, and on the switch go to PwdLogic. Messages 1 to 3 open the cancel page with
 * the matching operationScene, and message 6 shows a lost or disconnected tip and closes the page.
 * Tracking covers switch changes, button taps and, once a config has loaded, each resume.
 */
package com.vivo.health.devices.watch.pwd;

import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.pwd.logic.PwdLogic;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手表密码保护页
 *
 */
@Route(path = "/device/pwd/setting")
public class PwdSettingActivity extends BaseActivity {
    /**
     * Created in prepareLogic with mHandler, the handler whose messages handleMessage receives.
     */
    PwdLogic pwdLogic;
    @BindView(2131493507)
    TextView mTvCreateOrClosePwd;
    @BindView(2131493190)
    LinearLayoutCompat mUpdatePwdLayout;
    @BindView(2131493189)
    LinearLayoutCompat mCreateCloseOrCreatePwdLayout;
    @BindView(2131493454)
    TextView mTvDisconnectedTip;
    @BindView(R.id.mbb_watch_unlock)
    BbkMoveBoolButton mMoveBooleanButton;

    /**
     * Stays false until a config arrives, so a tap before that takes the create branch.
     */
    private boolean hasPassword = false;
    /**
     * Set only by message 4, not by EventBus deliveries to refreshPwdSettingUI; it keeps onResume
     * from reporting a state that is not yet known.
     */
    boolean configLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_setting;
    }

    @Override
    public void init() {
        super.init();
        initImmersionbar(R.color.white);
        ButterKnife.bind(this);
        newTitleBarBuilder().setBackImgRes(R.drawable.lib_back). //返回键图标
                setTitle(R.string.watch_pwd_unlock_title).  //标题文字
                setBackground(R.color.white).
                setBackClickListener(this::onBackClick) //返回键点击事件
                .apply(true);//标题的显示
        // Each switch change is passed to PwdLogic.setUnlockSync and tracked with sw_name 2 and a
        // status of 1 or 0.
        mMoveBooleanButton.setOnBBKCheckedChangeListener((mbb, flag) -> onUnlockSwitchChanged(mbb, flag));
        // Both queries are issued at once; their results are handled in handleMessage.
        pwdLogic.queryDeviceConfig();
        pwdLogic.queryPassword();
    }


    private void onBackClick(View view) {
        finish();
    }


    private void onUnlockSwitchChanged(BbkMoveBoolButton mbb, boolean flag) {
        pwdLogic.setUnlockSync(flag);
        HashMap<String, String> map = new HashMap<>();
        map.put("sw_name", "2");
        map.put("sw_status", flag ? "1" : "0");
        TrackerUtil.onSingleEvent("A89|10027",  map);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            //1创建密码，2关闭密码，3修改密码
            case 1:
                // Each case opens the cancel page with its own number as operationScene, which
                // picks that page's title and tracking.
                ARouter.getInstance().build("/device/pwd/cancel")
                        .withInt("operationScene", 1).navigation();
                break;
            case 2:
                ARouter.getInstance().build("/device/pwd/cancel").withInt("operationScene", 2).navigation();
                break;
            case 3:
                ARouter.getInstance().build("/device/pwd/cancel").withInt("operationScene", 3).navigation();
                break;
            case 4:
                // Set before refreshing so that the next onResume reports the password state.
                configLoaded = true;
                refreshPwdSettingUI((DeviceConfig) msg.obj);
                break;

            case 6:
                // msg.obj must be a Boolean here or the cast fails. The page closes right after
                // the tip is set, so the tip is also shown as a toast.
                boolean isLost = (boolean) msg.obj;
                mTvDisconnectedTip.setText(ResourcesUtils.getString(isLost ? R.string.watch_pwd_setting_forget_tip : R.string.watch_pwd_setting_disconnect_tip));
                Toast.makeText(getApplicationContext(), mTvDisconnectedTip.getText(), Toast.LENGTH_SHORT).show();
                finish();
                break;

        }
        return super.handleMessage(msg);

    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        pwdLogic = new PwdLogic(this, mHandler);
    }

    @OnClick(R.id.ll_watch_close_create_pwd)
    void createOrClosePwd() {
        if (hasPassword) {//关闭
            pwdLogic.closePassword();
            trackButtonClick(2);
        } else {//创建
            // The argument follows the operationScene numbers: 1 starts creation, and updatePwd
            // passes 3 for a change.
            pwdLogic.updatePassword(1);
            trackButtonClick(1);
        }

    }

    @OnClick(R.id.ll_watch_pwd_update)
    void updatePwd() {
        pwdLogic.updatePassword(3);
        trackButtonClick(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPwdSettingUI(DeviceConfig deviceConfig) {
        // A null password and an empty password both count as having none.
        hasPassword = !TextUtils.isEmpty(deviceConfig.password);
        mTvCreateOrClosePwd.setText(hasPassword ? R.string.watch_pwd_setting_close : R.string.watch_pwd_setting_new);
        mUpdatePwdLayout.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
        mMoveBooleanButton.setChecked(deviceConfig.unlockSync);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first config has loaded; after that, every return to the page reports
        // 1 or 0.
        trackPasswordState(hasPassword ? 1 : 0);
    }

    private void trackPasswordState(int passwordState) {
        if (!configLoaded) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("new_password", String.valueOf(passwordState));
        TrackerUtil.onTraceEvent("A89|92|1|7", map);
    }


    /**
     * btn_name uses the scene numbers: 1 create, 2 close, 3 update.
     */
    private void trackButtonClick(int btnName) {
        Map<String, String> map = new HashMap<>();
        map.put("btn_name", String.valueOf(btnName));
        TrackerUtil.onTraceEvent("A89|92|2|10", map);
    }

}
