/*
 * Marks a page for dwell-time reporting; only its base values are used.
 */
package com.vivo.framework.track;

public interface ITrackRemain extends ITrackInfoProvider { }
