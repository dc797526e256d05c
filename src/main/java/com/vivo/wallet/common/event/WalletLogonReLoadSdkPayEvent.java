package com.vivo.wallet.common.event;

/**
 * sdk 钱包登录后发出的Event
 */

public class WalletLogonReLoadSdkPayEvent {
}
