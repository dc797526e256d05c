package com.vivo.wallet.common.event;

/**
 * 退出登录的event
 */

public class SignOutEvent {
}
