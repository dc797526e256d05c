package com.vivo.health.devices.watch.notify.ble;

import com.vivo.health.lib.ble.api.message.Message;

/**
 * ************************************************************
 * 类说明: 通知发送模组里定义的businessId=4的协议列表
 */
public class NotifyProtocol {
    //  创建通知命令
    public final static int newNotifyCmdId = Message.resCmdId(1);
    //  删除单个通知
    public final static int deleteMessageCmdId = Message.resCmdId(2);
    //  删除全部通知
    public final static int deleteAllMessageCmdId = Message.resCmdId(3);
    //  历史消息接口
    public final static int historyMessageCmdId = Message.resCmdId(4);
}
