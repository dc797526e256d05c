/*
 * Initialises the account service and keeps the open id and token in step with the login state.
 * When the user is already logged in, run copies both values into the application's processName
 * and packageName fields, into CommonInit and into the HTTP common params, then posts a
 * login-status event with 0. run then registers a listener that does the same on each later login
 * success. The listener clears the open id on logout, and posts status 1 on logout and 2 on verify
 * success. A has_login preference decides whether a login is tracked as a first login.
 */
package com.vivo.health.tasks;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.lib.launcher.task.MainTask;
import com.vivo.health.lib.launcher.task.Task;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.account.IAccountListener;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.devices.IDevicesService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetOpenIdTask extends MainTask {

    /**
     * Declares NetworkInitTask as the only dependency. run later writes into the HTTP common
     * params that NetworkInitTask fills.
     */
    @Override
    public List<Class<? extends Task>> dependsOn() {
        List<Class<? extends Task>> dependentTasks = new ArrayList<Class<? extends Task>>();
        dependentTasks.add(NetworkInitTask.class);
        return dependentTasks;
    }

    /**
     * Turns a null open id into an empty string, so CommonInit never receives null. logout relies
     * on this by passing null.
     */
    private void updateOpenId(String openId) {
        String id = "";
        if (openId != null) {
            id = openId;
        }
        CommonInit.INSTANCE.setOpenId(id);
    }

    @Override
    public void run() {

        // init the account module
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        accountService.init(context, null);

        // On this path the open id goes into the application's processName field and the token
        // into packageName. NetworkInitTask reads those same fields for its openId and token
        // parameters.
        if (accountService.isLogin()) {
            LogUtils.i("VivoHealthApplication", "初始化 loginSuccess");
            ((VivoHealthApplication) context).processName = accountService.getOpenId();
            ((VivoHealthApplication) context).packageName = accountService.getToken();

            updateOpenId(accountService.getOpenId());

            // Overwrites the openId and token entries that NetworkInitTask put into the common
            // params.
            NetworkManager.getHttpConfig().getCommonParams().put("openId", accountService.getOpenId());
            NetworkManager.getHttpConfig().getCommonParams().put("token", accountService.getToken());
            EventBus.getDefault().post(new CommonEvent("com.vivo.health.account_login_status", Integer.valueOf(0)));
        } else {
            LogUtils.i("VivoHealthApplication", "初始化 没登录 openid:" + accountService.getOpenId());
        }

        // The listener captures accountService and context, so each later callback updates the
        // same application object and HTTP config that run used.
        accountService.register(new IAccountListener() {
            @Override
            public void loginSuccess() {
                LogUtils.i("VivoHealthApplication", "回调 loginSuccess");
                LogUtils.i("VivoHealthApplication", "回调 loginSuccess:" + accountService.getOpenId());
                ((VivoHealthApplication) context).processName = accountService.getOpenId();
                ((VivoHealthApplication) context).packageName = accountService.getToken();

                // Skips the params update when the HTTP config or its params map is null. The open
                // id is still stored and the event is still posted in that case.
                if (NetworkManager.getHttpConfig() != null && NetworkManager.getHttpConfig().getCommonParams() != null) {
                    NetworkManager.getHttpConfig().getCommonParams().put("openId", accountService.getOpenId());
                    NetworkManager.getHttpConfig().getCommonParams().put("token", accountService.getToken());
                }

                updateOpenId(accountService.getOpenId());
                EventBus.getDefault().post(new CommonEvent("com.vivo.health.account_login_status", Integer.valueOf(0)));

                //登录统计
                TrackerUtil.onSingleEvent("A89|10015", null);
                // has_login makes the first-login event fire once per login session. For example,
                // a success with has_login false sends login_type 1 and sets the flag to true, and
                // a repeat success sends nothing. After logout, failure or verify success set the
                // flag back to false, the next success sends login_type 1 again.
                Boolean hasLogin = SPUtil.get("has_login", false);
                if (!hasLogin) {
                    //第一次登录
                    HashMap<String, String> login_type = new HashMap<>();
                    login_type.put("login_type", "1");
                    TrackerUtil.onSingleEvent("A89|10053", login_type);

                    SPUtil.put("has_login", true);
                }
            }

            @Override
            public void loginInfoUpdateSuccess() {

            }

            // Sends login_type 2 on every failure, even when has_login was already false.
            @Override
            public void loginFailure() {
                LogUtils.i("VivoHealthApplication", "loginFailure");
                //从登录成功状态变为登录失败
                HashMap<String, String> login_type = new HashMap<>();
                login_type.put("login_type", "2");
                TrackerUtil.onSingleEvent("A89|10053", login_type);

                SPUtil.put("has_login", false);
            }

            @Override
            public void logout() {
                LogUtils.i("VivoHealthApplication", "logout");
                // Passing null makes updateOpenId store an empty open id in CommonInit.
                updateOpenId(null);
                EventBus.getDefault().post(new CommonEvent("com.vivo.health.account_login_status", Integer.valueOf(1)));

                //同步退出账号信息
                IDevicesService devicesService = BusinessManager.getService(IDevicesService.class);
                if (devicesService != null) {
                    devicesService.registerStateCallback(null);
                }

                //从登录成功状态变为登录失败
                HashMap<String, String> login_type = new HashMap<>();
                login_type.put("login_type", "2");
                TrackerUtil.onSingleEvent("A89|10053", login_type);

                SPUtil.put("has_login", false);
            }

            // Posts status 2 and resets has_login without sending any tracking event, so the next
            // loginSuccess is tracked as a first login.
            @Override
            public void loginVerifySuccess() {
                LogUtils.i("VivoHealthApplication", "loginVerifySuccess");
                EventBus.getDefault().post(new CommonEvent("com.vivo.health.account_login_status", Integer.valueOf(2)));

                SPUtil.put("has_login", false);
            }
        });
    }
}
