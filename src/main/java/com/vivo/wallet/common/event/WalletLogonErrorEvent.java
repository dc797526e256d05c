package com.vivo.wallet.common.event;

/**
 * Posted when the wallet login is no longer valid, so open pages can react (log on again or close).
 */
public class WalletLogonErrorEvent {
}
