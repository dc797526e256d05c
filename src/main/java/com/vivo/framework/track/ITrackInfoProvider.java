/*
 * Supplies event values per type (1 exposure, 2 dwell time); tracking stays enabled unless
 * isTrackEnabled is overridden.
 */
package com.vivo.framework.track;

import java.util.Map;

public interface ITrackInfoProvider {

    default boolean isTrackEnabled(int type) {
        return true;
    }

    Map<String, String> onTrackGetBase(int type);

    Map<String, String> onTrackGetOthers(int type);
}
