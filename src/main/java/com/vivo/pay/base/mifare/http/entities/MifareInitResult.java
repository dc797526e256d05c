package com.vivo.pay.base.mifare.http.entities;

/**
 * The numeric fields are long and stay 0 when absent from the response. That reads as uid used,
 * aid used, no password and no real name needed.
 */
public class MifareInitResult {
    /**
     * 是否需要输入密码 0-无需密码，5-输入密码
     */
    public static final long PASSWORD_TYPE_NO_PASSWORD = 0;
    public static final long PASSWORD_TYPE_PASSWORD = 5;
    /**
     * 验证类型 10-指纹验证
     */
    public static final long PASSWORD_TYPE_FINGER_PRINT = 10;
    /**
     * uid值
     */
    public String uid;
    public long isUseUid;//是否采用uid 1不使用 0使用
    /**
     * 是否采用aid 1不使用 0使用
     */
    public long isUseAid;//是否采用aid 1不使用 0使用
    /**
     * 是否需要输入密码 0-无需密码，5-输入密码
     */
    public long passwordType;
    /**
     * 是否需要实名信息 0不需要实名
     * 1需要实名
     */
    public long isRealName;
}
