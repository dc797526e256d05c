package com.vivo.wallet.common.event;

/**
 * 用户信息获取完成
 */

public class UserInfoGotEvent {
}
