/*
 * Holds an immutable application context and debug flag plus mutable cache, network and ready
 * flags. It is built only through Builder, whose flags all default to false, and
 * MobileAgentManager reads and updates the mutable ones.
 */
package com.vivo.security;

import android.content.Context;

public final class Configuration {
    public final Context appContext;
    public boolean cacheEnabled;
    public final boolean debugMode;
    public boolean networkEnabled;

    private Configuration(Builder builder) {
        // ready starts false on every instance; only a successful
        // MobileAgentManager.initWithConfiguration sets it to true.
        this.ready = false;
        this.appContext = builder.appContext;
        this.debugMode = builder.debugMode;
        this.cacheEnabled = builder.cacheEnabled;
        this.networkEnabled = builder.networkEnabled;
    }

    public boolean ready;

    public static class Builder {
        private Context appContext;
        private boolean debugMode = false;
        private boolean cacheEnabled = false;
        private boolean networkEnabled = false;

        public Builder(Context context) {
            this.appContext = context.getApplicationContext();
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
