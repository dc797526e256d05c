/*
 * Keeps a process-wide registry of payment tasks and, when a task is registered, opens the
 * NFC/network pay screen for it on a pool thread. putTask stores the task under its order number
 * when isNfcPayment is true and under its app id otherwise, so later getTask, removeTask and
 * deliverResult calls must use that same key. deliverResult copies a TransResult onto the
 * registered task, where the holder of that task object can read it. The map accessors share this
 * instance's lock; the pay screen launch runs outside it.
 */
package com.vivo.wallet.pay.plugin;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.model.TransResult;
import com.vivo.wallet.common.threadpool.ThreadPool;
import com.vivo.wallet.pay.log.Logger;
import com.vivo.wallet.pay.log.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class NfcPluginService {
    /**
     * Volatile so the unlocked read in getInstance never sees a half-constructed instance.
     */
    private static volatile NfcPluginService instance;
    private Logger logger = LoggerFactory.getLogger(NfcPluginService.class);
    //是否需要登录
    private boolean loginFlag = false;

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the
     * class lock stops two first callers from each creating one.
     */
    public static NfcPluginService getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (NfcPluginService.class) {
            if (instance == null) {
                instance = new NfcPluginService();
            }
        }
        return instance;
    }

    /**
     * Keyed by order number for NFC payments and by app id otherwise (see putTask); a second task
     * with the same key replaces the first. Access through the methods below is serialized on this
     * instance.
     */
    public Map<String, PluginTask> tasks = new HashMap<>();

    /**
     * Stores the task before launching so the pay screen's result can find it by key: isNfc=true
     * with payType=2 keys by orderNo, while payType=0 or isNfc=false keys by appId. The launch is
     * queued to a pool thread, so this returns before the screen opens.
     */
    public synchronized void putTask(PluginTask task, final boolean isNfc, final int payType) {
        tasks.put(isNfcPayment(isNfc, payType) ? task.getOrderNo() : task.getAppId(), task);
        startNfcPay(task, isNfc, payType);
        logger.debug(tasks.toString());
    }

    public synchronized void removeTask(String appid) {
        tasks.remove(appid);
    }

    public synchronized PluginTask getTask(String appid) {
        return tasks.get(appid);
    }

    /**
     * Does nothing for a null task or, inside the pool thread, for a task with no attached
     * activity. Records whether the user is not logged in, then starts the pay screen for result
     * with request code 2000, passing the request JSON as prepayparam plus isNfc and nfcPayType.
     */
    private void startNfcPay(PluginTask task, final boolean isNfc, final int payType) {

        if (task == null) {
            return;
        }
        ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = task.getAttachActivity();
                String prePayParam = task.getRequest();
                if (activity != null) {
                    VLog.d("NfcPluginService", "nfc pay start nfc pay activity----" + isNfc);
                    setLoginFlag(!VivoAccountUtils.isLogin(activity));
                    ARouter.getInstance().build("/pay/NfcNetPayActivity")
                            .withString(SDKConstants.KEY_APPTYPE, "1").
                            withString("prepayparam", prePayParam).
                            withBoolean("isNfc", isNfc).withInt("nfcPayType", payType).navigation(activity, 2000);
                }
            }
        });
    }

    /**
     * Attaches the result to the task registered under id, which must be the key putTask chose for
     * it (order number or app id).
     */
    public void deliverResult(String id, TransResult payResult) {
        PluginTask task = getTask(id);
        if (task != null) {
            VLog.d("NfcPluginService", "task is not null");
            task.setTransResult(payResult);
        } else {
            VLog.d("NfcPluginService", "the task is null");
            PluginTask t = new PluginTask();
            t.setAppId(id);
            t.setTransResult(payResult);
        }
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    /**
     * True only when isNfc is set and payType is non-zero; for example (true, 0) and (false, 3)
     * both give false.
     */
    public boolean isNfcPayment(boolean isNfc, int payType) {
        return isNfc && payType != 0;
    }
}
