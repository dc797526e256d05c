/*
 * Process-wide holder of the SDK's initialization state, shared by the cipher, signature and init
 * entry points. initWithConfiguration stores the first configuration and marks success only when
 * SecurityCryptor reports its native library loaded. checkInited is the gate the other classes
 * call before native crypto work, and freeResource releases native state.
 */
package com.vivo.security;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.VLog;

public class MobileAgentManager {
    private static volatile MobileAgentManager instance = null;
    public static String TAG = "MobileAgentManager";
    private Configuration configuration = null;
    private boolean debugMode;
    private boolean initialized = false;

    private MobileAgentManager() {
    }

    /**
     * Double-checked lazy creation; instance is volatile so another thread never sees a partly
     * built object.
     */
    static MobileAgentManager getInstance() {
        if (instance == null) {
            synchronized (MobileAgentManager.class) {
                if (instance == null) {
                    instance = new MobileAgentManager();
                }
            }
        }
        return instance;
    }

    boolean initWithConfiguration(Configuration configuration, boolean debugMode) throws JVQException {
        if (configuration == null) {
            throw new JVQException("configuration is null!", 501);
        }

        // Once a configuration exists and the library is loaded, later calls keep the first
        // configuration's context and debug mode, copy only the cache and network flags, and
        // return its ready flag.
        if (isSoLoaded()) {
            this.configuration.cacheEnabled = configuration.cacheEnabled;
            this.configuration.networkEnabled = configuration.networkEnabled;
            return this.configuration.ready;
        }
        try {
            this.debugMode = debugMode;
            this.configuration = configuration;
            SecurityCryptor.initClass = true;
            // On this path the configuration stays stored but initialized stays false, so
            // checkInited reports "init failed" and isSoLoaded stays false, letting a later call
            // retry.
            if (!SecurityCryptor.isLoadSoOK) {
                return false;
            }
            this.configuration.ready = true;
            this.initialized = true;
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            VLog.e(TAG, "initSecurityData failed! security_data.png not exist?", th);
            throw new JVQException(th, 520);
        }
    }

    boolean isSoLoaded() {
        return (this.configuration == null || !SecurityCryptor.isLoadSoOK) ? false : true;
    }

    boolean checkInited() {
        if (this.configuration == null) {
            VLog.w(TAG, "checkInited SecuritySDK is not inited!");
            return false;
        } else if (!this.initialized) {
            VLog.w(TAG, "checkInited SecuritySDK init failed!");
            return false;
        } else {
            return true;
        }
    }

    void freeResource() {
        if (SecurityCryptor.nativeFreeResource()) {
            VLog.i(TAG, "free resource success!");
        }
    }
}
