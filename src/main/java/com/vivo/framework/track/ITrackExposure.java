/*
 * Page id plus base and extra values, as needed for exposure events.
 */
package com.vivo.framework.track;

public interface ITrackExposure extends ITrackInfoProvider, ITrackPage { }
