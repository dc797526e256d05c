/*
 * Empty marker interface in the tracking point package.
 */
package com.vivo.framework.track.point;

public interface DeviceManagePoint {
}
