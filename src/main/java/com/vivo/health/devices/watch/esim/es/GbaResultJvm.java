/*
 * Holds a result's btid and lifetime strings; @Keep shields the class from code shrinking, and
 * toString prints both values in quotes.
 */
package com.vivo.health.devices.watch.esim.es;

import androidx.annotation.Keep;

@Keep
public class GbaResultJvm {

    public String btid;

    public String lifetime;

    @Override
    public String toString() {
        return "GbaResultJvm{" +
                "btid='" + btid + '\'' +
                ", lifetime='" + lifetime + '\'' +
                '}';
    }

}
