/*
 * Plain holder with no logic. Every field starts as null and changes only through its setter, with
 * no check that a path exists or that a colour string is well formed. Each of the four time
 * positions has a pair of fields, a main colour and a reverse colour, so a full result needs all
 * eight colour fields set as well as the image path. @Keep marks the class to be kept when the
 * code is shrunk.
 */
package com.vivo.health.devices.watch.dial.acgDial.bean;

import androidx.annotation.Keep;

/**
 * A picture generated for the anime dial and its time colours: a main and a reverse colour per
 * time position (left, top, right, bottom), e.g. "#735CE6" and "#FFFFFF".
 */
@Keep
public class AIGenerateBean {
    /**
     * The picture's location exactly as whoever sets it gives it; this class neither reads nor
     * checks the file.
     */
    private String imagePath;
    private String leftMajColor;
    private String leftRevColor;
    private String topMajColor;
    private String topRevColor;
    private String rightMajColor;
    private String rightRevColor;
    private String bottomMajColor;
    private String bottomRevColor;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getLeftMajColor() {
        return leftMajColor;
    }

    public void setLeftMajColor(String leftMajColor) {
        this.leftMajColor = leftMajColor;
    }

    public String getLeftRevColor() {
        return leftRevColor;
    }

    public void setLeftRevColor(String leftRevColor) {
        this.leftRevColor = leftRevColor;
    }

    public String getTopMajColor() {
        return topMajColor;
    }

    public void setTopMajColor(String topMajColor) {
        this.topMajColor = topMajColor;
    }

    public String getTopRevColor() {
        return topRevColor;
    }

    public void setTopRevColor(String topRevColor) {
        this.topRevColor = topRevColor;
    }

    public String getRightMajColor() {
        return rightMajColor;
    }

    public void setRightMajColor(String rightMajColor) {
        this.rightMajColor = rightMajColor;
    }

    public String getRightRevColor() {
        return rightRevColor;
    }

    public void setRightRevColor(String rightRevColor) {
        this.rightRevColor = rightRevColor;
    }

    public String getBottomMajColor() {
        return bottomMajColor;
    }

    public void setBottomMajColor(String bottomMajColor) {
        this.bottomMajColor = bottomMajColor;
    }

    public String getBottomRevColor() {
        return bottomRevColor;
    }

    public void setBottomRevColor(String bottomRevColor) {
        this.bottomRevColor = bottomRevColor;
    }

    @Override
    public String toString() {
        // Prints each position as main/reverse, e.g. "left=#735CE6/#FFFFFF"; a field that was
        // never set prints as null.
        return "AIGenerateBean{imagePath='" + imagePath + "', left=" + leftMajColor + "/" + leftRevColor
                + ", top=" + topMajColor + "/" + topRevColor + ", right=" + rightMajColor + "/" + rightRevColor
                + ", bottom=" + bottomMajColor + "/" + bottomRevColor + '}';
    }
}
