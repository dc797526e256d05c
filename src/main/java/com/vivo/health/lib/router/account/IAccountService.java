package com.vivo.health.lib.router.account;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 账号相关功能
 */
public interface IAccountService extends IProvider {

    /**
     * ARouter calls only IProvider's init(Context) itself. This two-argument overload runs only
     * when a caller invokes it with a Context and an Activity.
     */
    public void init(Context context, Activity activity);

    /*登录*/
    public void login(Activity activity);

    /**
     * 登出
     */
    public void logout(Activity activity);

    /**
     * 刷新token
     */
    void refreshToken(Activity context);

    /**
     * 是否已登录
     */
    public boolean isLogin();

    /**
     * 获取OpenId
     */
    public String getOpenId();

    /**
     * 同步阻塞获取OpenId
     * @param ms
     * @return 返回OpenId
     */
    public String getOpenIdSync(long ms);

    /**
     * 获取Token
     * @return 返回token
     */
    public String getToken();

    /**
     * 同步阻塞获取Token
     * @param ms
     * @return 返回token
     */
    public String getTokenSync(long ms);

    /**
     * 获取账号信息
     * @return 返回账号信息
     */
    @Nullable
    public AccountInfo getAccountInfo();

    /**
     * 更新账号信息
     * @param accountInfo 账号信息
     * @param fields  要更新的字段
     * @param notify 是否通知信息更新完成
     */
    public void updateAccount(final AccountInfo accountInfo, final UpdateAccountInfo fields, final boolean notify);

    /**
     * 设置运动目标步数
     * @param sportTarget
     */
    public void setSportTarget(int sportTarget);

    /**
     * 设置减重目标
     * @param weightTarget
     */
    public void setWeightTarget(int weightTarget);

    /**
     * 注册监听者
     * @param listener
     */
    public void register(IAccountListener listener);

    /**
     * 取消注册监听者
     * @param listener
     */
    public void unRegister(IAccountListener listener);

    /**
     * 设置支付宝绑定标志
     * @param isBand
     */
    void setAlipayBound(int isBand);

    /** Records the activation state of the watch eSIM profile under key in the account. */
    void updateEsimActivationState(String key, String state);

    /** Records the mode of the heart rate zones (0 maximum rate, 1 reserve rate) in the account. */
    void setHrSectionSwitch(int hrSectionSwitch);
}
