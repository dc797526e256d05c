package com.vivo.wallet.common.event;

/**
 * sdk绑卡成功的event
 */

public class BindCardResultForSdkEvent {
}
