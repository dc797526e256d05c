package com.vivo.wallet.common.event;

/**
 * 网络已连接的 Event
 */

public class NetworkConnectedEvent {
}
