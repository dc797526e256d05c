package com.vivo.health.lib.router.sport.linkage;

/**
 * The callbacks of a workout linked between the phone and the watch.
 */
public final class SportLinkageServiceCallbackUtil {

    private SportLinkageServiceCallbackUtil() {
    }

    /** Result code of a start, pause, resume or stop request; 0 is success. */
    public interface ISportLinkageBusCallback {
        void onResult(int code);
    }

    /** Lets the phone answer a request of the watch; 0 is success. */
    public interface ISportLinkageServiceActionCallBack {
        void onResponse(int code);
    }

    /** Workout control coming from the watch. */
    public interface ISportLinkageControlCallBack {
        void onStartSport(int sessionId);

        void onResumeSport(int sessionId);

        void onPauseSport(int sessionId);

        void onFinishSport(int sessionId, ISportLinkageServiceActionCallBack callBack);

        void onCancelSport(int sessionId);
    }

    /** Whether the watch is worn; null while unknown. */
    public interface IWatchWearingStateCallback {
        void onWearingStateChanged(Boolean isWearing);
    }

    /** Live data of the watch during the workout, with the time it was taken (milliseconds). */
    public interface ISportLinkageDataCallback {
        void onSportData(WatchSubscribeBean subscribeBean, long timestamp);
    }

    /** The watch's final results (JSON) when the workout ends; must be answered through back. */
    public interface ISportLinkageLastDataCallback {
        void onLastData(int sessionId, int sportType, String jsonData, ISportLinkageServiceActionCallBack back);
    }
}
