package com.vivo.wallet.common.event;

/**
 * 绑卡成功的event
 */

public class BindCardResultFinishEvent {
}
