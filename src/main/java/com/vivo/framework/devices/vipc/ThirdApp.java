package com.vivo.framework.devices.vipc;

/**
 * A phone app that exchanges data with its counterpart on the watch, with the handler that
 * takes what the watch sends for it.
 */
public class ThirdApp {
    private final int type;
    private final int version;
    private final String packageName;
    private IAppDataHandler appDataHandler;

    /**
     * @param type        kind of the exchange
     * @param version     version of the exchange the app speaks
     * @param packageName the phone app
     */
    public ThirdApp(int type, int version, String packageName) {
        this.type = type;
        this.version = version;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public IAppDataHandler getAppDataHandler() {
        return appDataHandler;
    }

    public void setAppDataHandler(IAppDataHandler appDataHandler) {
        this.appDataHandler = appDataHandler;
    }

    @Override
    public String toString() {
        return "ThirdApp{type=" + type + ", version=" + version + ", packageName=" + packageName + '}';
    }
}
