package com.vivo.bio.auth.util;

import android.content.Context;

import com.vivo.bio.auth.BioConstantDef;

/**
 * Reaches the phone's biometric TEE service. The service is part of the phone's system, not of
 * this app: the system side registers itself with setService, and on a phone (or host) without
 * it init reports false and every call returns its empty result.
 */
public final class InterfaceReflector {

    /** The system's biometric service as the SDK calls it. */
    public interface Service {
        int getVersion();

        boolean supports(int bioType);

        byte[] bioRequest(Context context, byte[] request);

        int getSupportBIOTypes(Context context);

        boolean startBIOManager(Context context, BioConstantDef.BioTypeDef bioType);

        String getBIOExtInfo(BioConstantDef.BioTypeDef bioType, String ext);
    }

    private static volatile Service sService;
    private static volatile Service sBound;

    private InterfaceReflector() {
    }

    public static void setService(Service service) {
        sService = service;
        sBound = null;
    }

    /** Binds the service for the given biometric type; false without a service or support. */
    public static boolean init(Context context, int bioType) {
        Service service = sService;
        if (context == null || service == null || !service.supports(bioType)) {
            sBound = null;
            return false;
        }
        sBound = service;
        return true;
    }

    /** Interface version of the bound service, 0 when none is bound. */
    public static int getVersion() {
        Service service = sBound;
        return service == null ? 0 : service.getVersion();
    }

    public static byte[] bioRequest(Context context, byte[] request) {
        Service service = sBound;
        return service == null ? null : service.bioRequest(context, request);
    }

    public static int getSupportBIOTypes(Context context) {
        Service service = sBound;
        return service == null ? 0 : service.getSupportBIOTypes(context);
    }

    public static boolean startBIOManager(Context context, BioConstantDef.BioTypeDef bioType) {
        Service service = sBound;
        return service != null && service.startBIOManager(context, bioType);
    }

    public static String getBIOExtInfo(BioConstantDef.BioTypeDef bioType, String ext) {
        Service service = sBound;
        return service == null ? null : service.getBIOExtInfo(bioType, ext);
    }
}
