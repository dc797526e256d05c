/*
 * Declares no methods, so it can serve only as a marker type.
 */
package com.vivo.health.physical.business.healthecg.viewmodel;

public interface RecycleViewClickListener {
}
