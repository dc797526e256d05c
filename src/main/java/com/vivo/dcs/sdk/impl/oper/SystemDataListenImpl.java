/*
 * Keeps lists of listeners grouped under string keys next to the server connection passed in at
 * construction. getListenerMap exposes the live map to callers, and release empties that map and
 * drops the connection.
 */
package com.vivo.dcs.sdk.impl.oper;

import com.vivo.dcs.sdk.inter.connect.ISystemDataServerConnectOperInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataListenInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataListenListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SystemDataListenImpl implements ISystemDataListenInter {
    public ConcurrentHashMap<String, ArrayList<ISystemDataListenListener>> listeners = new ConcurrentHashMap<>();

    public ISystemDataServerConnectOperInter serverConnectOper;

    public SystemDataListenImpl(ISystemDataServerConnectOperInter operInter) {
        serverConnectOper = operInter;
    }


    @Override
    public ConcurrentHashMap<String, ArrayList<ISystemDataListenListener>> getListenerMap() {
        return listeners;
    }


    @Override
    public void release() {
        if (!listeners.isEmpty()) {
            listeners.clear();
        }
        // Once this is cleared, anything that still reads serverConnectOper from this instance
        // sees null, so release is meant to come last.
        this.serverConnectOper = null;
    }
}
