/*
 * Static entry point of the railway SDK. init builds a single business wrapper through the factory
 * for the given business type and marks the SDK as initialised. Every other method checks that
 * flag and returns a default when it is unset. Most also call isRailwayEnabled before forwarding
 * the call to the wrapper. The wrapper and the flag are static state shared by all callers, so
 * init must run before any other call has an effect.
 */
package com.dorrelix.trainsdk.init;

import android.app.Application;
import android.location.Location;

import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.IBusinessWrapper;
import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 铁路对外暴露类
 */
public class RailwaySdk {
    private static final String TAG = "RailwaySdk";

    /**
     * Created once by init and never reset here. It stays null until init succeeds, which is why
     * every method null-checks it before delegating.
     */
    private static IBusinessWrapper businessWrapper;

    /**
     * Starts false and is set true only after init finishes. enableRailway also writes its
     * argument into this flag, so disabling the railway makes every guarded method behave as if
     * init had never run.
     */
    private static AtomicBoolean hasInited = new AtomicBoolean(false);

    /************************************* 对外库初始化方式  ****************************/
    /**
     * 初始化sdk
     *
     * @param application:上下文信息
     * @param businessType: 业务类型
     */
    public static void init(Application application, BusinessType businessType, IModuleCallback iModuleCallback, ICrgtDevAbility iCrgtDevAbility) {
        // Returns without setting the flag, so a later init call with valid arguments can still
        // succeed.
        if (application == null || businessType == null) {
            LogTool.e(TAG, "init exception application=" + application + ", type=" + businessType);
            return;
        }
        LogTool.d(TAG, "hasInited: " + hasInited.get());
        // A second call while the flag is true is ignored. The first wrapper, with its callbacks
        // and business type, stays in place.
        if (hasInited.get()) {
            //如果已经初始化，则禁止重复初始化
            LogTool.w(TAG, "already init");
            return;
        }

        // The factory receives the application context, while wrapper.init receives the
        // Application itself. The flag is set only after both return, so if either throws, the SDK
        // stays uninitialised.
        businessWrapper = BusinessWrapperFactory.createBusinessWrapperByBusinessType(businessType, iModuleCallback, application.getApplicationContext(), iCrgtDevAbility);
        businessWrapper.init(application);

        hasInited.set(true);
    }

    /**
     * 开启铁路模块总开关
     *
     * @param enable 是否开启铁路支持
     */
    public static void enableRailway(boolean enable) {
        // enableRailway(false) clears the flag, so a later enableRailway(true) stops at this
        // check. Turning the railway back on therefore needs init to be called again, and that
        // builds a new wrapper.
        if (!hasInited.get()) {
            LogTool.e(TAG, "enableRailway sdk has not init.");
            return;
        }

        LogTool.d(TAG, "enableRailway: " + enable);

        if (businessWrapper != null) {
            businessWrapper.enableRailway(enable);
            // Worked example: after enableRailway(false), the wrapper is disabled and the flag is
            // false. A following queryBindState call then logs "sdk has not init" and does
            // nothing.
            hasInited.set(enable);
        }
    }

    /**
     * Unlike its callers, this does not check the init flag. It reads the wrapper directly, so it
     * returns false before init and reflects the wrapper's own state afterwards.
     */
    public static boolean isRailwayEnabled() {
        LogTool.d(TAG, "isRailwayEnabled businessWrapper : " + businessWrapper);

        if (businessWrapper != null) {
            return businessWrapper.isRailwayEnabled();
        }
        return false;
    }

    /**
     * 查询绑定状态，结果在callback中返回。
     */
    public static void queryBindState(IBindCallback callback) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "queryBindState sdk has not init.");
            return;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "railway sdk is disabled.");
            return;
        }

        // Only this method rejects a null callback. unBindRailway passes its callback to the
        // wrapper unchecked.
        if (callback == null) {
            LogTool.e(TAG, "callback is null.");
            return;
        }
        if (businessWrapper != null) {
            LogTool.d(TAG, "queryBindState");
            businessWrapper.queryBindState(callback);
        }
    }

    /**
     * 手动更新绑定状态
     */
    public static void updateBindState(boolean isBind) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "queryBindState sdk has not init.");
            return;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "railway sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            // Sets the bind state by hand, with no callback; the wrapper decides what the new
            // state triggers.
            businessWrapper.updateBindState(isBind);
        }
    }

    /**
     * 解绑账号，结果在callback中返回。
     */
    public static void unBindRailway(IBindCallback callback) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "unBindRailway sdk has not init.");
            return;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "railway sdk is disabled.");
            return;
        }

        if (businessWrapper != null) {
            businessWrapper.unbindRailway(callback);
        }
    }

    /**
     * 删除数据
     */
    public static void deleteData(String... trainNoFromList) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "deleteData sdk has not init.");
            return;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "deleteData railway sdk is disabled.");
            return;
        }

        // Reads the varargs array's length, so a call with no arguments logs size 0 and still
        // forwards the empty array.
        LogTool.e(TAG, "deleteData deleteData size :" + trainNoFromList.length);
        if (businessWrapper != null) {
            businessWrapper.deleteData(trainNoFromList);
        }
    }

    /**
     * 查询卡片ID列表
     */
    public static List<String> queryCardIds(long date, long duration, String firstKey, String secondKey, String flightNo) {
        // Every refusal path returns this empty list, so callers get an empty list rather than
        // null. The wrapper's list is returned as it is.
        ArrayList<String> result = new ArrayList<>();
        if (!hasInited.get()) {
            LogTool.e(TAG, "syncNorsabexNetData sdk has not init.");
            return result;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "syncNorsabexNetData norsabex sdk is disabled.");
            return result;
        }
        if (businessWrapper != null) {
            return businessWrapper.queryCardIds(date, duration, firstKey, secondKey, flightNo);
        }
        return result;
    }


    /**
     * 同步铁路网络数据
     */
    public static void syncRailwayNetData() {
        if (!hasInited.get()) {
            LogTool.e(TAG, "syncRailwayNetData sdk has not init.");
            return;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "syncRailwayNetData railway sdk is disabled.");
            return;
        }

        if (businessWrapper != null) {
            LogTool.d(TAG, "syncRailwayNetData");
            businessWrapper.syncRailwayNetData();
        }
    }

    /**
     * 刷新UI
     */
    public static void refreshUI() {
        if (!hasInited.get()) {
            LogTool.e(TAG, "refreshUI sdk has not init.");
            return;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "railway sdk is disabled.");
            return;
        }

        if (businessWrapper != null) {
            businessWrapper.refreshUI();
        }
    }

    /**
     * The location is forwarded to the wrapper without a null check.
     */
    public static void onLocationChange(Location location) {
        if (!hasInited.get()) {
            LogTool.e(TAG, "onLocationChange sdk has not init.");
            return;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "onLocationChange railway sdk is disabled.");
            return;
        }

        LogTool.d(TAG, "onLocationChange: " + businessWrapper);

        if (businessWrapper != null) {
            businessWrapper.onLocationChange(location);
        }
    }

    /************************************* 存活维护能力  ****************************/
    /**
     * 建立链接
     */
    public static void connect() {
        // Connection handling checks only the init flag, not isRailwayEnabled. The same holds for
        // isRailwayAvaiable, isRailwayBind and disconnect.
        LogTool.d(TAG, "connect");

        if (!hasInited.get()) {
            LogTool.e(TAG, "connect sdk has not init.");
            return;
        }

        if (businessWrapper != null) {
            businessWrapper.connect();
        }

    }

    /**
     * 查询铁路是否可用
     */
    public static boolean isRailwayAvaiable() {
        // Returns false when uninitialised, the same default as isRailwayBind.
        if (!hasInited.get()) {
            LogTool.e(TAG, "isRailwayAvaiable sdk has not init.");
            return false;
        }
        LogTool.d(TAG, "isRailwayAvaiable");

        if (businessWrapper != null) {
            return businessWrapper.isRailwayAvaiable();
        }
        return false;
    }

    /**
     * 获取账号绑定状态
     */
    public static boolean isRailwayBind() {
        if (!hasInited.get()) {
            LogTool.e(TAG, "isRailwayBind sdk has not init.");
            return false;
        }

        if (businessWrapper != null) {
            return businessWrapper.isRailwayBind();
        }
        return false;
    }

    /**
     * 断开链接
     */
    public static void disconnect() {
        if (!hasInited.get()) {
            LogTool.e(TAG, "disconnect sdk has not init.");
            return;
        }

        if (businessWrapper != null) {
            businessWrapper.disconnect();
        }
    }

    /**
     * Unlike the other boolean queries, every refusal path here returns true. So before init,
     * while disabled, or with no wrapper, the old train card is shown.
     */
    public static boolean isShowOldTrainCard(long trainNumber){
        if (!hasInited.get()) {
            LogTool.e(TAG, "isShowOldTrainCard sdk has not init.");
            return true;
        }

        if (!isRailwayEnabled()) {
            LogTool.e(TAG, "isShowOldTrainCard railway sdk is disabled.");
            return true;
        }

        LogTool.d(TAG, "isShowOldTrainCard: " + businessWrapper);

        if (businessWrapper != null) {
            return businessWrapper.isShowOldTrainCard(trainNumber);
        }
        return true;
    }
}
