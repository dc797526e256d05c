/*
 * Declares an empty interface that adds no methods or constants of its own.
 */
package com.vivo.railwaysdk.business.data;

public interface ChinaRailwayAction {
}
