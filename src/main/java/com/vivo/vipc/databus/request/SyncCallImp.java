package com.vivo.vipc.databus.request;

import android.support.annotation.Nullable;

import com.vivo.vipc.databus.interfaces.SyncCall;

public class SyncCallImp implements SyncCall {
    Object lock;
    volatile boolean done;
    @Nullable
    volatile Response response;


}
