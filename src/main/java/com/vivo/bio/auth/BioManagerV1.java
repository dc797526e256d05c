/*
 * Version-1 manager that forwards every call to InterfaceReflector and keeps the context and
 * biometric type it was constructed with. bioRequest encodes a RequestSpec, sends it, records the
 * outcome with BioAttestDataCollection and returns the raw bytes. isAvailable builds on bioRequest
 * by sending a SUPPORTED command and checking for SUCCESS.
 */
package com.vivo.bio.auth;

import android.content.Context;
import android.util.Log;

import com.vivo.bio.auth.util.InterfaceReflector;
import com.vivo.bio.auth.util.datacollection.BioAttestDataCollection;

import java.util.ArrayList;
import java.util.List;

public class BioManagerV1 extends BioManager{

    protected Context context;
    protected BioConstantDef.BioTypeDef bioType;

    public BioManagerV1(Context context, BioConstantDef.BioTypeDef bioType)
    {
        this.context = context;
        this.bioType = bioType;
    }

    /**
     * Use this interface to request a certain fun.
     * @return response data returned for the request.
     * @throws BioAuthException if no response is received.
     */
    @Override
    public byte[] bioRequest(Context context, RequestSpec req) throws BioAuthException {
        // A null reply is the only case treated as a failure here. A non-null reply is returned
        // even when its result code is an error, so callers must parse it themselves.
        byte[] rsp = InterfaceReflector.bioRequest(context, req.encode());
        if (rsp == null) {
            // Data is collected before throwing, so a missing reply is recorded as well.
            BioAttestDataCollection.collectData(context,req,BioConstantDef.ResultCodeDef.ERR_NO_RESPONSE.value());
            throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_NO_RESPONSE);
        }else {
            int resultCode = parseResultCode(rsp);
            BioAttestDataCollection.collectData(context,req,resultCode);

            return rsp;
        }
    }


    /**
     * This method will check if the TEE is available for bio service.
     * @return returns true if TEE is available to request for bio service.
     */
    @Override
    public boolean isAvailable() {
        try{
            RequestSpec reqSpec = new RequestSpec.Builder(BioConstantDef.RequestCmdDef.SUPPORTED).build();
            // Either bioRequest or ResponseSpec.build may throw BioAuthException; both cases end
            // in the catch and the method returns false.
            ResponseSpec rspSpec = ResponseSpec.build(bioRequest(context, reqSpec));

            if (rspSpec.getResultCode() == BioConstantDef.ResultCodeDef.SUCCESS) {
                return true;
            }else{
                Log.e("BioAuth","Failed:"+rspSpec.getResultCode().disc());
            }
        }catch (BioAuthException e){
            e.printStackTrace();
        }

        return false;
    }


    /**
     * return Bio Item Supported info
     */
    @Override
    public List<BioConstantDef.BioSupportedTypeDef> getSupportedBioTypes(Context context){
        // Reads through the context given at construction; the context argument is not used.
        int bioTypesVaule = InterfaceReflector.getSupportBIOTypes(this.context);

        // Zero means no bit is set, and the method returns null instead of an empty list.
        if(bioTypesVaule==0){
            return null;
        }

        List<BioConstantDef.BioSupportedTypeDef> supportTypes = new ArrayList<BioConstantDef.BioSupportedTypeDef>();
        // Each set bit adds one type, in the order FP, FACE, UDFP; for a value of 7 the list is
        // [FP, FACE, UDFP].
        if ((bioTypesVaule & BioConstantDef.BioSupportedTypeDef.FP.value()) != 0)
            supportTypes.add(BioConstantDef.BioSupportedTypeDef.FP);

        if ((bioTypesVaule & BioConstantDef.BioSupportedTypeDef.FACE.value()) != 0)
            supportTypes.add(BioConstantDef.BioSupportedTypeDef.FACE);

        if((bioTypesVaule & BioConstantDef.BioSupportedTypeDef.UDFP.value()) !=0){
            supportTypes.add(BioConstantDef.BioSupportedTypeDef.UDFP);
        }
        return supportTypes;
    }

    @Override
    public boolean startBioManager(Context context, BioConstantDef.BioTypeDef bioType){
        // Uses the stored context together with the bioType argument, not the bioType given at
        // construction.
        return InterfaceReflector.startBIOManager(this.context,bioType);
    }

    @Override
    public String getBioExtInfo(BioConstantDef.BioTypeDef bioType,String ext){
        return InterfaceReflector.getBIOExtInfo(bioType,ext);
    }

}
