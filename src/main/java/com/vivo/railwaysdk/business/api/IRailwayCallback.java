/*
 * Declares no members; registerCallback in IChinaRailwayDevAbility accepts it.
 */
package com.vivo.railwaysdk.business.api;

public interface IRailwayCallback {
}
