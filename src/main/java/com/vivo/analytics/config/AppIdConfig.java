package com.vivo.analytics.config;

import com.vivo.analytics.KeepAnnotation;

/** Reporting settings of one appId, including which identifiers its events may carry. */
@KeepAnnotation
public class AppIdConfig extends Config {
    private int identifiers;

    /** Bit mask of Identifier flags. */
    public int getIdentifiers() {
        return identifiers;
    }

    public void setIdentifiers(int identifiers) {
        this.identifiers = identifiers;
    }
}
