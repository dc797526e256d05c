/*
 * Declares no members; it marks view processors by type only.
 */
package com.vivo.railwaysdk.business.api;

public interface IViewProcessor {
}
