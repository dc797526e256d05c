/*
 * Holds the user's dial choices for one drawing and turns them into two keys. watchInfoId is
 * rebuilt from the widget list on every setWidgets or setWidgetSelectModels call, and getCacheKey
 * joins every drawn field with that id's hash. changeType and updateWidget sit beside the values
 * so a view can tell how much to redraw. No setter touches them, so the caller sets them along
 * with the value it changed.
 */
package com.vivo.health.devices.watch.dial.newDial.viewModel;

import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's choices for drawing a custom dial: colour, style, frame, pointer, font and layout,
 * the widgets, and which of them changed since the last drawing.
 */
public class DialDrawCustomValue {

    /** What changed, so a view can redraw only that part. */
    public enum DialChangeType {
        All,
        Color,
        Style,
        Font,
        Layout,
        Widget,
        Photo
    }

    private int color;
    private int markColor;
    /**
     * styleIndex starts at -1, not 0, and that -1 goes into the cache key as it is.
     */
    private int styleIndex = -1;
    private int frameIndex;
    private int clockHandIndex;
    private int style;
    private int layout;
    private int font;
    private int photoLayout;
    private DialShapeType shapeType = DialShapeType.CIRCLE;
    /**
     * Starts empty rather than null; until setWidgets runs, watchInfoId stays null and the cache
     * key uses 0 for the widgets.
     */
    private List<DialWidgetSelectModel> widgets = new ArrayList<>();
    private String watchInfoId;
    /**
     * Defaults to All, so an object never told otherwise asks for a full redraw.
     */
    private DialChangeType changeType = DialChangeType.All;
    private DialWidgetSelectModel updateWidget;
    private String timeSizePicName;

    public int getColor() {
        return color;
    }

    public void setColorIndex(int color) {
        this.color = color;
    }

    public int getMarkColor() {
        return markColor;
    }

    public void setMarkColor(int markColor) {
        this.markColor = markColor;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public int getClockHandIndex() {
        return clockHandIndex;
    }

    public void setClockHandIndex(int clockHandIndex) {
        this.clockHandIndex = clockHandIndex;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getPhotoLayout() {
        return photoLayout;
    }

    public void setPhotoLayout(int photoLayout) {
        this.photoLayout = photoLayout;
    }

    public DialShapeType getShapeType() {
        return shapeType;
    }

    public void setShapeType(DialShapeType shapeType) {
        this.shapeType = shapeType;
    }

    /**
     * Returns the live list: changing it does not rebuild watchInfoId, so the cache key keeps the
     * old widget set until setWidgets runs again.
     */
    public List<DialWidgetSelectModel> getWidgets() {
        return widgets;
    }

    /**
     * Also derives watchInfoId, which names the widget set, e.g. "3:305,7:100" for two widgets.
     */
    public void setWidgets(List<DialWidgetSelectModel> widgets) {
        // Copies the given list so later changes to the caller's list cannot drift from
        // watchInfoId; null becomes an empty list, and an empty list gives an empty id.
        this.widgets = widgets != null ? new ArrayList<>(widgets) : new ArrayList<>();
        StringBuilder id = new StringBuilder();
        for (DialWidgetSelectModel widget : this.widgets) {
            if (id.length() > 0) {
                id.append(',');
            }
            id.append(widget.getWidgetId()).append(':').append(widget.getWidgetKey());
            // A contact widget adds a third part, e.g. 9:500:x, so the same widget with another
            // contact gives another id.
            if (widget.getContact() != null) {
                id.append(':').append(widget.getContact());
            }
        }
        this.watchInfoId = id.toString();
    }

    public void setWidgetSelectModels(List<DialWidgetSelectModel> widgets) {
        setWidgets(widgets);
    }

    public String getWatchInfoId() {
        return watchInfoId;
    }

    public DialChangeType getChangeType() {
        return changeType;
    }

    public void setChangeType(DialChangeType changeType) {
        this.changeType = changeType;
    }

    public DialWidgetSelectModel getUpdateWidget() {
        return updateWidget;
    }

    public void setUpdateWidget(DialWidgetSelectModel updateWidget) {
        this.updateWidget = updateWidget;
    }

    public String getTimeSizePicName() {
        return timeSizePicName;
    }

    public void setTimeName(String timeSizePicName) {
        this.timeSizePicName = timeSizePicName;
    }

    /**
     * Key of the drawn preview in the cache: the same choices give the same key.
     */
    public String getCacheKey(String dialId) {
        // Only the hash of watchInfoId goes into the key, keeping it short; a null id counts as 0.
        int widgetHash = watchInfoId == null ? 0 : watchInfoId.hashCode();
        // Parts are joined with underscores in a fixed order. E.g. dial d1 with color 5,
        // styleIndex -1, all else 0, no widgets and no time picture gives
        // d1_5_0_-1_0_0_0_0_0_0_0_null_ followed by the shape type; changing any of these fields
        // changes the key.
        return dialId + "_" + color + "_" + markColor + "_" + styleIndex + "_" + frameIndex + "_" + clockHandIndex
                + "_" + font + "_" + layout + "_" + widgetHash + "_" + style + "_" + photoLayout + "_" + timeSizePicName
                + "_" + shapeType;
    }

    @Override
    public String toString() {
        // Shows only part of the state: markColor, frame, clock hand, style, shape, photo layout
        // and time picture are left out.
        return "DialDrawCustomValue{color=" + color + ", styleIndex=" + styleIndex + ", frameIndex=" + frameIndex
                + ", font=" + font + ", layout=" + layout + ", widgets=" + watchInfoId + ", changeType=" + changeType + '}';
    }
}
