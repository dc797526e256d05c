// Stand-in for the phone's card engine (com.vivo.nuwaengine, not served by any registry): only the members
// this project calls. Settings of the card resolver: where layouts are stored, whether it takes the
// cards' clicks, and who hears them.
package com.vivo.nuwaengine.resolve;

import android.content.Context;
import android.view.View;

public class ResolverOptions {

    /** Hears a click or content change inside a card whose clicks the resolver intercepts. */
    public interface OnCardContentChangeListener {
        void onCardContentChange(View cardView, String viewId, String jsonContent);
    }

    private final String appletStoragePath;
    private final boolean interceptClickEvent;
    private final OnCardContentChangeListener listener;

    private ResolverOptions(Builder builder) {
        appletStoragePath = builder.appletStoragePath;
        interceptClickEvent = builder.interceptClickEvent;
        listener = builder.listener;
    }

    public String getAppletStoragePath() {
        return appletStoragePath;
    }

    public static class Builder {
        private String appletStoragePath;
        private boolean interceptClickEvent;
        private OnCardContentChangeListener listener;

        public Builder(Context context) {
            appletStoragePath = context.getFilesDir().getAbsolutePath();
        }

        public Builder setAppletStoragePath(String path) {
            appletStoragePath = path;
            return this;
        }

        public Builder setInterceptClickEvent(boolean intercept) {
            interceptClickEvent = intercept;
            return this;
        }

        public Builder setOnCardContentChangeListener(OnCardContentChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public ResolverOptions build() {
            return new ResolverOptions(this);
        }
    }
}
