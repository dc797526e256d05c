/*
 * Gson fills this class by reflection from the exported config text (see DialCustomV3JsonParser),
 * matching JSON keys to field names, so renaming a field changes which key it reads. With no
 * setters, parsing is the only way fields get values, and a key missing from the JSON leaves its
 * field null, or 0 for dialId.
 */
package com.vivo.health.devices.watch.dial.logic.model;

import androidx.annotation.Keep;

import com.vivo.health.devices.watch.dial.newDial.VHDialDrawConfigModel;
import com.vivo.health.devices.watch.dial.newDial.VHDialFontConfigModel;
import com.vivo.health.devices.watch.dial.newDial.VHDialSize;
import com.vivo.health.devices.watch.dial.newDial.VHDialStyleConfigModel;
import com.vivo.health.devices.watch.dial.newDial.VHDialTimeSizeConfigModel;

import java.util.List;

/**
 * The config a custom dial's resources export: its size and one config per part of the dial (the
 * drawing, the mark dial, the time size, fonts, styles, pointers), plus its colours.
 */
@Keep
public class DialCustomV3NewJsonModel {
    private int dialId;
    private VHDialSize dialSize;
    private VHDialDrawConfigModel dialDrawConfig;
    /**
     * The drawing, mark dial and pointer configs share one type, each with its own colour lists
     * and elements.
     */
    private VHDialDrawConfigModel markDialConfig;
    private VHDialTimeSizeConfigModel timeSizeConfig;
    private VHDialFontConfigModel fontConfig;
    private VHDialStyleConfigModel styleConfig;
    private VHDialDrawConfigModel pointerConfig;
    /**
     * Null rather than empty when the JSON has no colours, so callers check before iterating.
     */
    private List<DialCustomV3JsonColor> colors;

    public int getDialId() {
        return dialId;
    }

    public VHDialSize getDialSize() {
        return dialSize;
    }

    public VHDialDrawConfigModel getDialDrawConfig() {
        return dialDrawConfig;
    }

    public VHDialDrawConfigModel getMarkDialConfig() {
        return markDialConfig;
    }

    public VHDialTimeSizeConfigModel getTimeSizeConfig() {
        return timeSizeConfig;
    }

    public VHDialFontConfigModel getFontConfig() {
        return fontConfig;
    }

    public VHDialStyleConfigModel getStyleConfig() {
        return styleConfig;
    }

    public VHDialDrawConfigModel getPointerConfig() {
        return pointerConfig;
    }

    public List<DialCustomV3JsonColor> getColors() {
        return colors;
    }

    /**
     * Prints only the id, size and colours; the per-part configs are left out.
     */
    @Override
    public String toString() {
        return "DialCustomV3NewJsonModel{dialId=" + dialId + ", dialSize=" + dialSize + ", colors=" + colors + '}';
    }
}
