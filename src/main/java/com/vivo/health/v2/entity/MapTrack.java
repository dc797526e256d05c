/*
 * Declares two int code sets, checked by the @IntDef annotation: a sport status (move 1, pause 2,
 * step 3) and a GPS status (normal 1, other 2). It also has an empty inner GpsData class; as an
 * inner class, GpsData needs a MapTrack instance to be created.
 */
package com.vivo.health.v2.entity;

import android.support.annotation.IntDef;

public class MapTrack {

    // 1 移动 2 停靠 3 步行
    @IntDef({SportStatus.MOVE, SportStatus.PAUSE, SportStatus.STEP})
    public @interface SportStatus {
        int MOVE = 1;
        int PAUSE = 2;
        int STEP = 3;
    }

    // 1 正常 2 其他
    @IntDef({GpsStatus.NORMAL, GpsStatus.OTHER})
    public @interface GpsStatus {
        int NORMAL = 1;
        int OTHER = 2;
    }

    public class GpsData {
    }


}
