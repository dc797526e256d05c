package com.vivo.wallet.common.verifypwd;

/**
 *密码验证控制类
 */
public interface VerifyDelivery {
    /**
     * 去密码输入页面
     *
     * @param canBackFp 是否可以返回指纹页面
     */
    void toPasswordFragment(boolean canBackFp);

    /**
     * 返回指纹输入页面
     */
    void backToFingerFragment();

    /**
     * 清空已输入的密码
     */
    void resetPassWord();

    /**
     * 用户主动退出
     */
    void userClose();

    /**
     * 注册指纹
     *
     * @param isOpenType 是否需要开启指纹,
     *                   注册 false,开启 true
     */
    void registerFp(boolean isOpenType);

    /**
     * 验证密码
     *
     * @param password 密码
     */
    void verifyNumericPwd(String password);
}
