/*
 * Looks up vivo system resource ids by name through ReflectionUtils, choosing names by the theme
 * generation found on the device. getFuntouchSdkVersion reports 2 when the Vigour light theme
 * resolves, 1 when only the bbk theme does, and -1 otherwise; that number is the sdkVersion the
 * title-button lookups expect. getTitleBtnIconId dispatches on title type (1 personal, 2 internet,
 * 3 multimedia, 4 contact) to a per-category method. That method then picks one drawable name from
 * button type (1 back, 2 create, 3 new) and sdkVersion. The theme and dialog getters try a Vigour
 * style first and fall back to a bbk one.
 */
package com.vivo.healthview.util;

public class VivoWidgetUtil {

    /**
     * Maps button types 1, 2 and 3 to the contact back, create and new drawables, in Vigour form
     * for sdkVersion 2 or green bbk form for 1. Any other type, or any other sdkVersion, returns
     * type itself instead of a resource id, so (3, -1) gives 3.
     */
    public static int getContactTitleBtnIconId(int type, int sdkVersion) {
        if (type == 1) {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_back_center_contact_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_back_green");
            }
            return type;
        } else if (type == 2) {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_create_center_contact_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_create_green");
            }
            return type;
        } else if (type != 3) {
            return type;
        } else {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_new_center_contact_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_new_green");
            }
            return type;
        }
    }

    /**
     * Same shape as the contact lookup, but for the internet set with blue bbk drawables; (2, 2)
     * resolves the Vigour create icon, while (2, 0) returns 2.
     */
    public static int getInternetTitleBtnIconId(int type, int sdkVersion) {
        if (type == 1) {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_back_center_internet_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_back_blue");
            }
            return type;
        } else if (type == 2) {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_create_center_internet_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_create_blue");
            }
            return type;
        } else if (type != 3) {
            return type;
        } else {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_new_center_internet_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_new_blue");
            }
            return type;
        }
    }

    /**
     * Multimedia version of the same table, using purple bbk drawables.
     */
    public static int getMultimediaTitleBtnIconId(int type, int sdkVersion) {
        if (type == 1) {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_back_center_multimedia_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_back_purple");
            }
            return type;
        } else if (type == 2) {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_create_center_multimedia_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_create_purple");
            }
            return type;
        } else if (type != 3) {
            return type;
        } else {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_new_center_multimedia_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_new_purple");
            }
            return type;
        }
    }

    /**
     * Personal version, using orange bbk drawables; unmatched input again returns type unchanged.
     */
    public static int getPersonalTitleBtnIconId(int type, int sdkVersion) {
        if (type == 1) {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_back_center_personal_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_back_orange");
            }
            return type;
        } else if (type == 2) {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_create_center_personal_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_create_orange");
            }
            return type;
        } else if (type != 3) {
            return type;
        } else {
            if (sdkVersion == 2) {
                return ReflectionUtils.getVivoInternalDrawableResId("vigour_btn_title_new_center_personal_light");
            }
            if (sdkVersion == 1) {
                return ReflectionUtils.getVivoInternalDrawableResId("btn_bbk_title_new_orange");
            }
            return type;
        }
    }

    /**
     * Checks for Theme_Vigour_Light first, so a device that has both themes reports 2. An id of 0
     * or below counts as absent, giving 1 for bbk only and -1 when neither resolves.
     */
    public static int getFuntouchSdkVersion() {
        if (ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light") > 0) {
            return 2;
        }
        if (ReflectionUtils.getVivoInternalStyleResId("Theme_bbk") > 0) {
            return 1;
        }
        return -1;
    }

    /**
     * Returns whatever id ReflectionUtils gives for the Vigour summary-down preference layout,
     * with no bbk fallback.
     */
    public static int getSummaryDownPreferenceLayout() {
        return ReflectionUtils.getVivoInternalLayoutResId("vigour_preference_summary_down");
    }

    /**
     * Fixes sdkVersion at 2, so callers get the Vigour drawables whatever theme is detected; the
     * second argument is passed on as titleType.
     */
    public static int getTitleBtnIconId(int btnType, int themeType) {
        return getTitleBtnIconId(btnType, themeType, 2);
    }

    /**
     * Title types 1 to 4 select personal, internet, multimedia or contact, and any other titleType
     * returns btnType unchanged, so (1, 5, 2) gives 1.
     */
    public static int getTitleBtnIconId(int btnType, int titleType, int sdkVersion) {
        if (titleType == 1) {
            return getPersonalTitleBtnIconId(btnType, sdkVersion);
        }
        if (titleType == 2) {
            return getInternetTitleBtnIconId(btnType, sdkVersion);
        }
        if (titleType == 3) {
            return getMultimediaTitleBtnIconId(btnType, sdkVersion);
        }
        if (titleType != 4) {
            return btnType;
        }
        return getContactTitleBtnIconId(btnType, sdkVersion);
    }

    /**
     * Falls back to the bbk alert dialog style when the Vigour alert id is 0 or negative; that
     * fallback is returned even if it is not positive either.
     */
    public static int getVigourDialogThemeId() {
        int resId = ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light_Dialog_Alert");
        return resId <= 0 ? ReflectionUtils.getVivoInternalStyleResId("Theme_bbk_AlertDialog") : resId;
    }

    /**
     * Slide version of the dialog lookup with the same bbk fallback, so on bbk-only devices both
     * dialog getters return the same style.
     */
    public static int getVigourSlideDialogThemeId() {
        int resId = ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light_Dialog_Alert_Slide");
        return resId <= 0 ? ReflectionUtils.getVivoInternalStyleResId("Theme_bbk_AlertDialog") : resId;
    }

    /**
     * Returns the Vigour main theme when its id is positive, otherwise the bbk theme id as
     * returned.
     */
    public static int getVigourThemeId() {
        int resId = ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light");
        return resId > 0 ? resId : ReflectionUtils.getVivoInternalStyleResId("Theme_bbk");
    }

    /**
     * Same check as the first step of getFuntouchSdkVersion, so this is true exactly when that
     * method would return 2.
     */
    public static boolean isNewVigourTheme() {
        return ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light") > 0;
    }
}
