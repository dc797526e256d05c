package com.vivo.pay.base.eid.helper;

/**
 * <pre>
 * Description :  rong余sdk Eid核心封装类
 * </pre>
 */
public interface IeidManager {

    /**
     * 数信 Eid SDK 是否ready
     */
    boolean isReady();

    /**
     * 获取ph1证书包
     */
    String getPh1Packet();

    /**
     * 根据Id获取证书
     */
    String getCertificate(String certId);

}
