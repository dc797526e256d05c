/*
 * Hands out one cached AIESystemDataClientOper per supported route code through a lazily created
 * singleton, so repeat calls for the same route get the same instance.
 */
package com.vivo.dcs.sdk.impl.oper.directaccess;

import android.content.Context;

import com.vivo.dcs.sdk.inter.oper.ISystemDataClientOperFactoryInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataClientOperInter;

import java.util.HashMap;
import java.util.Map;

public class SystemDataClientOperFactory implements ISystemDataClientOperFactoryInter {

    public static volatile ISystemDataClientOperFactoryInter instance = null;

    public static ISystemDataClientOperFactoryInter getsInstance() {
        if (instance == null) {
            synchronized (SystemDataClientOperFactory.class) {
                if (instance == null) {
                    instance = new SystemDataClientOperFactory();
                }
            }
        }
        return instance;
    }

    public final Map<Integer, ISystemDataClientOperInter> operMap = new HashMap<>();

    @Override
    public synchronized ISystemDataClientOperInter createClientOper(int routeCode, Context context) {
        ISystemDataClientOperInter clientOper = null;
        // Lookup and creation run under the method's lock. The context from the first call for a
        // route is kept, and unknown route codes return null without being cached.
        if (!operMap.containsKey(routeCode)) {
            switch(routeCode) {
                case 1000001:
                case 1000002:
                case 1000003:
                    clientOper = new AIESystemDataClientOper(context);
                    operMap.put(routeCode, clientOper);
                    break;
                default:
                    break;
            }
        } else {
            clientOper = operMap.get(routeCode);
        }
        return clientOper;
    }
}
