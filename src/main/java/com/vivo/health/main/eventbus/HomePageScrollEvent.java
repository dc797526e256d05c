/*
 * Mutable holder for one page-scroll step: page position, fractional offset and pixel offset, each
 * filled through its setter.
 */
package com.vivo.health.main.eventbus;

public class HomePageScrollEvent {

    /**
     * Only position and this offset have getters; the pixel offset is read back only through
     * toString, which prints all three values for logging.
     */
    private float positionOffset;


    private int position;
    private int positionOffsetPixels;

    public float getPositionOffset() {
        return positionOffset;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionOffset(float positionOffset) {
        this.positionOffset = positionOffset;
    }

    public void setPositionOffsetPixels(int positionOffsetPixels) {
        this.positionOffsetPixels = positionOffsetPixels;
    }

    @Override
    public String toString() {
        return "HomePageScrollEvent{" +
                "position=" + position +
                ", positionOffset=" + positionOffset +
                ", positionOffsetPixels=" + positionOffsetPixels +
                '}';
    }
}
