package com.norsabex.flightsdk.connect;

import android.content.Context;
import android.os.RemoteException;

/**
 * A client's link to the flight service of the assistant.
 */
public interface IClientConnect {
    void bindService(Context context);

    void unbindService(Context context);

    boolean isNorsabexBind() throws RemoteException;

    boolean isNorsabexEnabled() throws RemoteException;

    String queryAllData() throws RemoteException;

    String sendRequest(String request) throws RemoteException;
}
