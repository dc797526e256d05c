package com.vivo.frameworksupport.common.theme;

/**
 * The theme resources of one system ROM generation. Getters ending in a pixel or colour value
 * return that value; the others return a resource id, which is 0 when the system lacks it.
 */
public interface IThemeUtil {
    float getTextSize();

    int getTextColor();

    int getContentPaddingTop();

    int getContentPaddingBottom();

    int getContentPaddingStart();

    int getContentPaddingEnd();

    int getTextColorNormal();

    int getCheckDrawable();

    int getTextColorPrimary();

    int getListItemLayout();

    int getProgressDrawable();

    int getProgressInterpolator();

    int getBoolButtonStyle();

    int getBoolButtonOnBackground();

    int getBoolButtonOffBackground();

    int getBoolButtonHand();

    int getBoolButtonHandDisabled();

    int getBoolButtonHandLeft();

    int getBoolButtonHandRight();

    int getBoolButtonHandLeftDisabled();

    int getBoolButtonHandRightDisabled();

    int getBoolButtonTopPadding();

    int getBoolButtonBottomPadding();

    int getBoolButtonHandMaxWidth();

    int getMoveButtonInterpolator();

    int getProgressCheckDrawable();
}
