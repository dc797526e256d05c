package com.vivo.health.lib.router.sport.linkage;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A workout on the phone linked with the watch: the watch follows it, shows its data and can
 * control it. Runs in the device process and is reached across processes.
 * The business id of every request is the linkage business (201); sportType is the kind of
 * linked workout.
 */
public interface ISportLinkageService extends IProvider {

    void startSportLinkage(int sessionId, int businessId, int sportType,
                           SportLinkageServiceCallbackUtil.ISportLinkageBusCallback callback);

    /** Starts even when the watch is in another linked workout, which ends. */
    void forceStartSportLinkage(int sessionId, int businessId, int sportType,
                                SportLinkageServiceCallbackUtil.ISportLinkageBusCallback callback);

    void pauseSportLinkage(int sessionId, int businessId, int sportType,
                           SportLinkageServiceCallbackUtil.ISportLinkageBusCallback callback);

    void resumeSportLinkage(int sessionId, int businessId, int sportType,
                            SportLinkageServiceCallbackUtil.ISportLinkageBusCallback callback);

    /** Resumes on the watch whatever state it believes the workout is in. */
    void forceResumeSportLinkage(int sessionId, int businessId, int sportType,
                                 SportLinkageServiceCallbackUtil.ISportLinkageBusCallback callback);

    void stopSportLinkage(int sessionId, int businessId, int sportType, boolean save,
                          SportLinkageServiceCallbackUtil.ISportLinkageBusCallback callback);

    /** Sends a phone event (eventType) with JSON data to the watch. */
    void notifyPhoneEvent(int sessionId, int businessId, int sportType, int eventType, String json);

    void notifyDangerousHeartRate(int heartRate);

    void registerControlCallback(SportLinkageServiceCallbackUtil.ISportLinkageControlCallBack callback);

    void registerWearingStateCallback(SportLinkageServiceCallbackUtil.IWatchWearingStateCallback callback);

    void registerSportDataCallback(SportLinkageServiceCallbackUtil.ISportLinkageDataCallback callback);

    void registerLastDataCallback(SportLinkageServiceCallbackUtil.ISportLinkageLastDataCallback callback);

    void stopSession();

    void clearSession();

    void unbindService();

    void release();

    /** Stops the linked workout of the current session without saving it. */
    void stopSportLinkage();

    /** The callback runs once the watch reports that its other linked workout has ended. */
    void setConflictCallback(Runnable callback);
}
