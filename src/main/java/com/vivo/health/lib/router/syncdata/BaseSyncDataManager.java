/*
 * Empty abstract base, typed by a BaseSyncDataModel implementation.
 */
package com.vivo.health.lib.router.syncdata;

public abstract class BaseSyncDataManager<T extends BaseSyncDataModel> {
}
