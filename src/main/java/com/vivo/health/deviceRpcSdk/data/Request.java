package com.vivo.health.deviceRpcSdk.data;

import java.util.UUID;

/**
 * A call from the watch side to an app on the phone: the action to run, the package that runs it
 * and its data (usually JSON). Each request carries its own id.
 */
public class Request {

    private final String id;
    private final String action;
    private final String packageName;
    private final String data;

    private Request(Builder builder) {
        this.id = UUID.randomUUID().toString();
        this.action = builder.action;
        this.packageName = builder.packageName;
        this.data = builder.data;
    }

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Request{id=" + id + ", action=" + action + ", packageName=" + packageName + ", data=" + data + "}";
    }

    public static class Builder {
        private String action;
        private String packageName;
        private String data;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
