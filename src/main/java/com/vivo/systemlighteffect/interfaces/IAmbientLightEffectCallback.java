package com.vivo.systemlighteffect.interfaces;

/** Told the HDR ratio an ambient light applied, and whether it applied it in dark mode. */
public interface IAmbientLightEffectCallback {
    void onHdrRadioApplied(int type, float hdrRadio, boolean darkMode);
}
