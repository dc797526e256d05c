/*
 * Single entry point that initialises InterfaceReflector for the chosen biometric type and returns
 * a BioManagerV1 only when init succeeds and the reported interface version is 1; in every other
 * case it returns null.
 */
package com.vivo.bio.auth;

import android.content.Context;
import android.util.Log;

import com.vivo.bio.auth.util.InterfaceReflector;

public class BioManagerFactory {

    /**
     * 提供一个唯一入口
     */
    public static BioManager getBioManager(Context context, BioConstantDef.BioTypeDef bioType) {
        Log.d("BioAuth","getBioManager enter. version= 1.1.0");

        if(!InterfaceReflector.init(context,bioType.value())){
            return null;
        }

        if (InterfaceReflector.getVersion()==1) { //当前版本
            return new BioManagerV1(context,bioType);

        }else{
            return null;
        }
    }

    /**
     * Same string that getBioManager writes to the log, so the two must change together.
     */
    public static String getSdkVersion(){
        return "1.1.0";
    }

}
