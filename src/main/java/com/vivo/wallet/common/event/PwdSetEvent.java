package com.vivo.wallet.common.event;

/**
 * 密码设置的event
 */

public class PwdSetEvent {
}
