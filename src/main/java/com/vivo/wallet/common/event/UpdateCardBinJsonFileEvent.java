package com.vivo.wallet.common.event;

/**
 * 接到该event后，更新卡BIN 卡属性Json
 */

public class UpdateCardBinJsonFileEvent {
}
