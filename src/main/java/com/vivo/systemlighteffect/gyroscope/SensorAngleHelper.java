package com.vivo.systemlighteffect.gyroscope;

import android.view.View;

/** Switches the tilt callbacks of one effect on and off, with the host view's context. */
public class SensorAngleHelper {

    public boolean enabled;

    public void setSensorEnabled(View host, SensorAngleManager.SensorCallback callback, boolean enable) {
        if (enable) {
            SensorAngleManager.getInstance().register(host.getContext(), callback);
        } else {
            SensorAngleManager.getInstance().unregister(callback);
        }
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
