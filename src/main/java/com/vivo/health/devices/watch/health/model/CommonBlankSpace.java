/*
 * List item giving the pixel height that CommonBlankSpaceViewBinder applies to a spacer.
 */
package com.vivo.health.devices.watch.health.model;

public class CommonBlankSpace {

    public int height;


    public CommonBlankSpace(int height) {
        this.height = height;
    }
}
