/*
 * Marker interface without methods; implementing it satisfies BaseSyncDataManager's type bound.
 */
package com.vivo.health.lib.router.syncdata;

public interface BaseSyncDataModel {
}
