package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

/**
 * A switch event: switchType names the switch, on its new state.
 */
@Keep
public class SwitchEventData extends EventData {
    private String switchType;
    private boolean on;

    public String getSwitchType() {
        return switchType;
    }

    public boolean isOn() {
        return on;
    }
}
