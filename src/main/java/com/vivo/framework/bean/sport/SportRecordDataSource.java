/*
 * Int codes for a sport record's origin; the IntDef annotation lets lint restrict annotated values
 * to them.
 */
package com.vivo.framework.bean.sport;

import androidx.annotation.IntDef;

public interface SportRecordDataSource {
	int FROM_UNKNOWN = 0;
	int FROM_LOCAL = 1;
	int FROM_NETWORK_SERVER = 2;

	@IntDef({FROM_UNKNOWN, FROM_LOCAL, FROM_NETWORK_SERVER})
	@interface DATA_SOURCE {
	}
}
