/*
 * Callbacks for code that runs before and after a spring system integrates.
 */
package com.vivo.healthview.util;

public interface SpringSystemListener {
    void onBeforeIntegrate(BaseSpringSystem system);

    void onAfterIntegrate(BaseSpringSystem system);
}
