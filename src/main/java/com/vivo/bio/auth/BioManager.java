/*
 * Abstract API for a biometric manager, with a shared helper that reads the result code out of raw
 * response bytes.
 */
package com.vivo.bio.auth;

import android.content.Context;

import java.util.List;

public abstract class BioManager {
    public abstract byte[] bioRequest(Context context, RequestSpec request) throws BioAuthException;

    public abstract boolean isAvailable();

    public abstract List<BioConstantDef.BioSupportedTypeDef> getSupportedBioTypes(Context context);

    public abstract boolean startBioManager(Context context, BioConstantDef.BioTypeDef bioType);

    public abstract String getBioExtInfo(BioConstantDef.BioTypeDef bioType, String ext);

    /**
     * Turns raw response bytes into a number. A parse failure yields the exception's code and a
     * null ResponseSpec yields ERR_UNKNOWN, so this method returns a number and never throws.
     */
    protected static final int parseResultCode(byte[] data) {
        int code;
        try {
            ResponseSpec rspSpec = ResponseSpec.build(data);
            code = rspSpec != null ? rspSpec.getResultCode().value() : BioConstantDef.ResultCodeDef.ERR_UNKNOWN.value();
        } catch (BioAuthException e) {
            code = e.getCode();
        }

        return code;
    }
}
