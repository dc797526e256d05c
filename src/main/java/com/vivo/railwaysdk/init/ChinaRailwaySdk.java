/*
 * Exposes the railway credential feature through static methods that forward to one shared
 * IBusinessWrapper, which init builds from the business type, callback, application context and
 * device ability. Every method except init, isChinaRailwayEnabled, get12306SupportVersion and
 * isSupport12306 first reads the initialized flag. When the flag is unset, the method returns a
 * neutral value (false, null, true or nothing). The UI, bind-change, data sync, location and
 * train-card calls also require isChinaRailwayEnabled. The flag and the wrapper are public static
 * state, so init must run before any other call takes effect, and enableChinaRailway rewrites the
 * flag.
 */
package com.vivo.railwaysdk.init;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.IBusinessWrapper;
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.RailwayEnvironmentConfig;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.FtDeviceUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * chinaRailway SDK 管理类
 * 负责管理 SDK 的初始化和状态管理
 * 以静态方法对外提供接口，管理 IBusinessWrapper 实例代理
 */
public class ChinaRailwaySdk {

    private static final String TAG = "ChinaRailwaySdk";
    /**
     * Fixed value returned unchanged by get12306SupportVersion; nothing else in this class reads
     * it.
     */
    private static final int SUPPORT_12306_SYSTEM_VERSION = 275;
    // 初始化标志
    // 用于跟踪 SDK 是否已经初始化完成，防止重复初始化
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    // 业务包装器
    // 代理实际的业务处理逻辑实现
    public static IBusinessWrapper businessWrapper;

    /**
     * 初始化 SDK
     * 这是使用 SDK 前必须调用的方法
     * 初始化过程将创建并初始化业务代理
     *
     * @param context Android 应用上下文，用于初始化业务代理
     * @param type 业务类型，指定要使用的业务处理实现
     * @param callback 可选的模块回调接口，用于接收 SDK 内部事件和状态
     * @param developerAbility 交给业务代理使用的设备能力接口
     */
    public static void init(Application context, BusinessType type, IModuleCallback callback, IChinaRailwayDevAbility developerAbility) {
        // A null application or business type leaves the SDK uninitialized, so every later guarded
        // call keeps returning its not-initialized default.
        if (context == null || type == null){
            LogTool.d(TAG, "init exception application=" + context + ", type=" + type);
            return;
        }
        // 如果已初始化，则忽略
        LogTool.d(TAG, "hasInited: " + initialized.get());
        // A second init is ignored and the first wrapper stays, with its original type and
        // callback; within this class the flag only drops back to false through
        // enableChinaRailway(false).
        if (initialized.get()) {
            LogTool.w(TAG, "already init");
            return;
        }
        // The factory chooses the wrapper implementation from type and receives
        // getApplicationContext(), while wrapper.init below receives the Application object
        // itself.
        businessWrapper = BusinessWrapperFactory.createBusinessWrapperByBusinessType(
                type, callback, context.getApplicationContext(), developerAbility);
        // 在调用所有方法前需要初始化
        businessWrapper.init(context);
        // The flag is raised only after wrapper.init returns. If init throws, the flag stays false
        // and a later init call builds a fresh wrapper.
        initialized.set(true);
    }


    /**
     * 检查铁凭证功能是否可用。在使用铁凭证功能前必须先调用此方法检查可用性。
     * SDK 未初始化时返回 false。
     *
     * @return 铁凭证功能是否可用的布尔状态值
     */
    public static boolean isChinaRailwayAvaiable() {
        if (!initialized.get()) {
            LogTool.d(TAG, "isChinaRailwayAvaiable sdk has not init.");
            return false;
        }
        LogTool.d(TAG, "isChinaRailwayAvaiable");
        // Initialization alone is not enough: a missing wrapper also yields false, and otherwise
        // the wrapper's own availability check decides.
        return businessWrapper != null && businessWrapper.isChinaRailwayAvailable();
    }

    /**
     * 刷新铁凭证界面
     */
    public static void refreshChinaRailwayUI() {
        if (!initialized.get()) {
            LogTool.d(TAG, "refreshChinaRailwayUI sdk has not init.");
            return;
        }
        // While the feature is disabled, a refresh request is dropped silently; nothing is kept to
        // replay it after re-enabling.
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "railway sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.refreshUI();
        }
    }

    /**
     * 获取铁凭证主界面视图
     * 用于在卡片中展示铁凭证功能
     *
     * @param windowType 窗口类型
     * @param cardId 卡片ID，为空时返回 null
     * @param config 环境配置
     * @return 铁凭证的 UI 视图
     */
    public static ChinaRailwayUiView getUIView(int windowType, String cardId, RailwayEnvironmentConfig config) {
        if (!initialized.get()) {
            LogTool.e(TAG, "getUIView sdk has not init.");
            return null;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.e(TAG, "getUIView railway sdk is disabled.");
            return null;
        }
        // Example: cardId null or "" returns null before the wrapper is consulted, even when the
        // SDK is initialized and enabled.
        if (TextUtils.isEmpty(cardId)) {
            LogTool.w(TAG, "getUIView cardId:" + cardId);
            return null;
        }
        LogTool.d(TAG, "getUIView: " + businessWrapper);
        // Null is also returned when no wrapper exists or the wrapper itself returns null, so
        // callers must handle null on every path.
        return businessWrapper != null ? businessWrapper.getUIView(windowType, cardId, config) : null;
    }

    /**
     * 启动铁凭证连接
     *
     */
    public static void connect() {
        LogTool.d(TAG, "connect");
        if (!initialized.get()) {
            LogTool.d(TAG, "connect sdk has not init.");
            return;
        }
        // Unlike the UI and data calls, connect and disconnect skip isChinaRailwayEnabled, so they
        // reach the wrapper even while the feature is disabled.
        if (businessWrapper != null) {
            businessWrapper.connect();
        }
    }

    /**
     * 断开铁凭证连接
     */
    public static void disconnect() {
        if (!initialized.get()) {
            LogTool.d(TAG, "disconnect sdk has not init.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.disconnect();
        }
    }

    /**
     * 查询用户绑定铁凭证服务状态
     * 结果通过回调返回
     *
     * @param callback 接收查询结果的绑定回调接口
     */
    public static void queryChinaRailwayBindState(IBindCallback callback) {
        if (!initialized.get()) {
            LogTool.d(TAG, "queryChinaRailwayBindState sdk has not init.");
            return;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "railway sdk is disabled.");
            return;
        }
        // The query result is only delivered through the callback, so a null callback ends the
        // call here without contacting the wrapper.
        if (callback == null) {
            LogTool.d(TAG, "callback is null.");
            return;
        }
        if (businessWrapper != null) {
            LogTool.d(TAG, "queryChinaRailwayBindState");
            businessWrapper.queryRailwayBindState(callback);
        }
    }

    /**
     * 取消用户与中铁凭证的绑定关系
     *
     * @param iBindCallback 接收绑定操作结果的回调接口
     */
    public static void unBindChinaRailway(IBindCallback iBindCallback) {
        if (!initialized.get()) {
            LogTool.d(TAG, "unBindChinaRailway sdk has not init.");
            return;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "railway sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            // The callback is forwarded exactly as given; this method performs no null check on
            // it.
            businessWrapper.unbindRailway(iBindCallback);
        }
    }

    /**
     * 检查是否存在中铁凭证绑定缓存
     *
     */
    public static boolean hasBindCache() {
        if (!initialized.get()) {
            LogTool.d(TAG, "hasBindCache sdk has not init.");
            return false;
        }
        // The bind-cache, bound-once and bound-now queries skip the enabled check, so they answer
        // from the wrapper even while the feature is disabled.
        return businessWrapper != null && businessWrapper.hasBindCache2();
    }

    /**
     * 查询用户此前是否绑定过铁凭证
     *
     */
    public static boolean isBoundItOnceBefore() {
        if (!initialized.get()) {
            LogTool.d(TAG, "isBoundItOnceBefore sdk has not init.");
            return false;
        }
        return businessWrapper != null && businessWrapper.isBoundItOnceBefore();
    }

    /**
     * 查询铁凭证当前是否已绑定
     *
     * @return 是否已绑定
     */
    public static boolean isChinaRailwayBind() {
        if (!initialized.get()) {
            LogTool.d(TAG, "isChinaRailwayBind sdk has not init.");
            return false;
        }
        return businessWrapper != null && businessWrapper.isRailwayBound2();
    }


    /**
     * 检查铁凭证功能是否已启用
     *
     * @return 功能是否启用的布尔状态值
     */
    public static boolean isChinaRailwayEnabled() {
        // Unlike the other methods, this one skips the initialized check. It returns false only
        // when no wrapper exists or the wrapper reports the feature disabled, and the guarded
        // methods call it after their own initialized check.
        LogTool.d(TAG, "isChinaRailwayEnabled businessWrapper : " + businessWrapper);
        return businessWrapper != null && businessWrapper.isChinaRailwayEnabled();
    }

    /**
     * 启用或禁用铁凭证功能
     * 此方法控制铁凭证功能的可用性
     *
     * @param enable 铁凭证功能是否启用的布尔状态值
     */
    public static void enableChinaRailway(boolean enable) {
        if (!initialized.get()) {
            LogTool.d(TAG, "enableChinaRailway sdk has not init.");
            return;
        }
        LogTool.d(TAG, "enableChinaRailway: " + enable);
        if (businessWrapper != null) {
            // The wrapper is updated first, and then the initialized flag is set to the same
            // value.
            businessWrapper.setRailwayEnabled2(enable);
            // Example: enableChinaRailway(false) sets initialized to false. From then on, every
            // initialized-guarded method here returns its default, and init can run again and
            // replace the wrapper.
            initialized.set(enable);
        }
    }

    /**
     * 设置铁凭证授权码
     *
     * @param nstAuthCode 授权码
     */
    public static void updateAuthCode(String nstAuthCode) {
        if (!initialized.get()) {
            LogTool.d(TAG, "updateAuthCode sdk has not init.");
            return;
        }

        LogTool.d(TAG, "updateAuthCode businessWrapper=" + businessWrapper);
        // The auth code is passed through without validation or an enabled check, so it can be set
        // while the feature is disabled.
        if (businessWrapper != null) {
            businessWrapper.updateAuthCode2(nstAuthCode);
        }
    }

    /**
     * 更新铁凭证绑定状态
     *
     * @param isBind 绑定状态的布尔值
     */
    public static void updateChinaRailwayBindState(boolean isBind) {
        if (!initialized.get()) {
            LogTool.d(TAG, "updateChinaRailwayBindState sdk has not init.");
            return;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "railway sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.updateBindState(isBind);
        }
    }

    /**
     * 同步铁凭证本地数据
     *
     * @param ticketId 车票ID
     */
    public static void syncChinaRailwayLocalData(String ticketId) {
        if (!initialized.get()) {
            LogTool.d(TAG, "syncChinaRailwayLocalData sdk has not init.");
            return;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "syncChinaRailwayLocalData railway sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            LogTool.d(TAG, "syncChinaRailwayLocalData");
            // The ticket id goes to the wrapper's notifySource as given; it is not checked for
            // null or emptiness here.
            businessWrapper.notifySource(ticketId);
        }
    }

    /**
     * 同步铁凭证网络数据
     *
     * @param bundle 包含铁凭证数据的Bundle
     */
    public static void syncChinaRailwayNetData(Bundle bundle) {
        if (!initialized.get()) {
            LogTool.d(TAG, "syncChinaRailwayNetData sdk has not init.");
            return;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "syncChinaRailwayNetData railway sdk is disabled.");
            return;
        }
        if (businessWrapper != null) {
            LogTool.d(TAG, "syncChinaRailwayNetData");
            // The bundle is forwarded as given; nothing in this class reads or validates its
            // contents.
            businessWrapper.sendBundle(bundle);
        }
    }

    /**
     * 删除铁凭证数据
     *
     * @param dataIds 要删除的数据ID
     */
    public static void deleteData(String... dataIds) {
        if (!initialized.get()) {
            LogTool.d(TAG, "deleteData sdk has not init.");
            return;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "deleteData railway sdk is disabled.");
            return;
        }
        // Only the count is logged. Example: deleteData("a", "b") logs size :2 and then hands both
        // ids to the wrapper in one call.
        LogTool.d(TAG, "deleteData deleteData size :" + dataIds.length);
        if (businessWrapper != null) {
            businessWrapper.deleteData(dataIds);
        }
    }

    /**
     * 通知铁凭证位置变化
     *
     * @param location 新的位置
     */
    public static void onLocationChangeChinaRailway(Location location) {
        if (!initialized.get()) {
            LogTool.d(TAG, "onLocationChangeChinaRailway sdk has not init.");
            return;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "onLocationChangeChinaRailway railway sdk is disabled.");
            return;
        }
        LogTool.d(TAG, "onLocationChangeChinaRailway: " + businessWrapper);
        if (businessWrapper != null) {
            businessWrapper.updateLocation(location);
        }
    }

    /**
     * 查询是否显示其他车次提示。
     *
     * @param currentTimeMillis 当前时间的时间戳，用于判断是否显示其他车次提示。
     * @return 如果返回 {@code true}，则表示显示其他车次提示；
     *         如果返回 {@code false}，则表示不显示其他车次提示。
     */
    public static boolean isShowOtherTrainCard(long currentTimeMillis) {
        if (!initialized.get()) {
            LogTool.d(TAG, "isShowOldTrainCard sdk has not init.");
            // The defaults here are the reverse of the other queries: when not initialized,
            // disabled or without a wrapper, the answer is true, so the other-train hint is shown.
            return true;
        }
        if (!isChinaRailwayEnabled()) {
            LogTool.d(TAG, "isShowOldTrainCard railway sdk is disabled.");
            return true;
        }
        LogTool.d(TAG, "isShowOldTrainCard: " + businessWrapper);
        // With a wrapper present, the wrapper decides using the caller's timestamp.
        return businessWrapper == null || businessWrapper.isShowOldTrainCard(currentTimeMillis);
    }

    public static int get12306SupportVersion() {
        // Returns the constant without touching any state, so it works before init.
        return SUPPORT_12306_SYSTEM_VERSION;
    }

    /**
     * 检查设备对 12306 的支持状态
     *
     * @param context 上下文
     * @param densityDpi 设备像素密度
     * @return 支持12306的状态值
     */
    public static int isSupport12306(Context context, float densityDpi) {
        // Delegates to FtDeviceUtils with no initialized check, so it is usable before init;
        // FtDeviceUtils defines what the returned status values mean.
        return FtDeviceUtils.getSupportStatus(context, densityDpi);
    }

}
