package com.vivo.wallet.common.event;

/**
 * vivo 钱包登录后发出的Event
 */

public class WalletLogonEvent {
}
