/*
 * Holds a public mutable enabled flag, true by default, and a Bundle that starts null.
 */
package com.vivo.railwaysdk.business.data;

import android.os.Bundle;

public class RailwayEnvironmentConfig {
    public boolean enabled = true;
    public Bundle bundle = null;

    public Bundle getBundle() {
        return bundle;
    }
}
