package com.vivo.wallet.common.event;

/**
 * 登录后发出的event
 */

public class LogonEvent {
}
