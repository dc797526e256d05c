/*
 * Empty interface: it declares no constants or methods, so implementing it adds no members.
 */
package com.vivo.wallet.common.db;

public interface WalletDBTables {
}
