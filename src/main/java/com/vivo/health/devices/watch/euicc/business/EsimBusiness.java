package com.vivo.health.devices.watch.euicc.business;

/**
 * State of the eSIM opening in progress: the channel it was started from (1 scanning the
 * operator's code) and the activation code the operator gave.
 */
public class EsimBusiness {

    private static volatile EsimBusiness instance;

    private volatile int channel;
    private volatile String curActivationCode;

    public static EsimBusiness getInstance() {
        if (instance == null) {
            synchronized (EsimBusiness.class) {
                if (instance == null) {
                    instance = new EsimBusiness();
                }
            }
        }
        return instance;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCurActivationCode() {
        return curActivationCode;
    }

    public void setCurActivationCode(String curActivationCode) {
        this.curActivationCode = curActivationCode;
    }
}
