/*
 * Confirmation page for abandoning a watch password create, close or change flow, chosen by
 * operationScene 1, 2 or 3. It sets its title and records a page-show event according to the
 * scene. Tapping cancel asks PwdLogic to cancel, and handler messages 2, 3 or 5 record a page-exit
 * event and close the page.
 */
package com.vivo.health.devices.watch.pwd;

import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.pwd.logic.PwdLogic;

import java.util.HashMap;

/**
 * 手表密码取消修改页
 *
 */

@Route(path = "/device/pwd/cancel")
public class CancelSettingActivity extends BaseActivity {
    @Autowired(name = "operationScene")
    int operationScene;

    PwdLogic pwdLogic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_setting_cancel;
    }

    @Override
    public void init() {
        super.init();
        // Must run before the title is built, because getTitleRes reads operationScene; otherwise
        // the field stays 0 and the create title is used.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        newTitleBarBuilder().setBackImgRes(R.drawable.lib_back)
                .setTitle(getTitleRes(operationScene)).setBackgroundColor(R.color.white).setBackClickListener(this::onBackClick)
                .apply(true);
        trackPageShow();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Scene 1, 0 or any unknown value gets the create title.
     */
    private int getTitleRes(int operationScene) {
        switch (operationScene) {
            case 1:
            default:
                return R.string.watch_pwd_setting_new;
            case 2:
                return R.string.watch_pwd_setting_close;
            case 3:
                return R.string.watch_pwd_setting_update;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Any other message is passed on to the base class without closing the page.
        switch (msg.what) {
            case 2:
            case 3:
            case 5:
                trackPageExit();
                finish();
                break;
        }
        return super.handleMessage(msg);
    }

    @OnClick(R.id.tv_pwd_cancel)
    void cancelSetting() {
        // The page stays open here and closes only when handleMessage receives 2, 3 or 5.
        pwdLogic.cancelPasswordSetting(operationScene);
        trackPageExit();
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        pwdLogic = new PwdLogic(this, mHandler);
    }


    private void trackPageShow() {
        // Scenes outside 1 to 3 record no event; trackPageExit uses the same mapping.
        switch (operationScene) {
            case 1:
                TrackerUtil.onTraceEvent("A89|93|1|7", new HashMap<>());
                break;
            case 2:
                TrackerUtil.onTraceEvent("A89|94|1|7", new HashMap<>());
                break;
            case 3:
                TrackerUtil.onTraceEvent("A89|95|1|7", new HashMap<>());
                break;
        }
    }

    private void trackPageExit() {
        switch (operationScene) {
            case 1:
                TrackerUtil.onTraceEvent("A89|93|2|10", new HashMap<>());
                break;
            case 2:
                TrackerUtil.onTraceEvent("A89|94|2|10", new HashMap<>());
                break;
            case 3:
                TrackerUtil.onTraceEvent("A89|95|2|10", new HashMap<>());
                break;
        }
    }
}
