package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One button of a train card: its type (2 taxi, 4 navigation, 5 train page, ...), its name and
 * its link.
 */
@Keep
public class JumpLinkBean implements Serializable {
    public int buttonType;
    public String buttonName;
    public ButtonLinkBean buttonLink;

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setButtonLink(ButtonLinkBean buttonLink) {
        this.buttonLink = buttonLink;
    }

    @Override
    public String toString() {
        return "JumpLinkBean{buttonType=" + buttonType + ", buttonName='" + buttonName + "', buttonLink=" + buttonLink + '}';
    }
}
