package com.vivo.health.devices.watch.dial.multiLanguage;

/**
 * Localized texts of one dial style's edit page, by picker position. A text that a style does not
 * have is "" or null; the callers then keep the text from the dial's config.
 */
public interface BaseMulLanguage {

    String getStyleName(int position);

    String getColorName(int position);

    String getExchangeTitle(int position);

    String getExchangeText(int position);

    String getSectionName(int position);

    String getSecondaryText(int position);

    String getTertiaryText(int position);

    /** Names of the colours of the dial drawing. */
    default String getDialDrawConfig(int index) {
        return emptyToNull(getColorName(index));
    }

    default String getSections(int index) {
        return emptyToNull(getSectionName(index));
    }

    /** Names of the pointer choices. */
    default String getPointer(int index) {
        return emptyToNull(getSecondaryText(index));
    }

    /** Names of the mark choices. */
    default String getMarks(int index) {
        return emptyToNull(getTertiaryText(index));
    }

    default String getStyleConfig(int index) {
        return emptyToNull(getStyleName(index));
    }

    default String getExchangeModeTitle(int index) {
        return emptyToNull(getExchangeTitle(index));
    }

    default String getExchangeModeContent(int index) {
        return emptyToNull(getExchangeText(index));
    }

    static String emptyToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }
}
