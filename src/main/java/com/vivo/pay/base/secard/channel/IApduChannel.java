package com.vivo.pay.base.secard.channel;

import com.vivo.pay.base.secard.exception.SeCardException;

/**
 * @Description SE卡通道系统安全
 * @PackageName com.vivo.pay.base.secard.channel
 */
public interface IApduChannel {

    /**
     * @param aid            aid
     * @param isBasicChannel true:基本通道 false:逻辑通道
     * @return 返回响应数据
     * @throws SeCardException se卡异常
     * @Description 打开通道
     */
    String openChannel(String aid, boolean isBasicChannel) throws SeCardException;

    /**
     * @param filter apdu命令
     * @return 返回响应数据
     * @throws SeCardException se卡异常
     * @Description 发送命令
     */
    String transmitApdu(String filter) throws SeCardException;

    /**
     * @Description 关闭通道
     */
    void closeChannel();
}
