/*
 * Maps integer type values from a detection result to display names held in string-array
 * resources.
 */
package com.vivo.skin.utils;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.skin.R;

/**
 * 检测结果中的类型值转为文字
 */
public final class SkinDataTransferUtil {
    private SkinDataTransferUtil() {
    }

    private static String pick(int arrayRes, int index) {
        String[] names = BaseApplication.getInstance().getResources().getStringArray(arrayRes);
        // Unlike LevelString, out-of-range values are not clamped here: -1, or any index past the
        // array, gives "--".
        return index >= 0 && index < names.length ? names[index] : "--";
    }

    /**
     * 肤色：0 白皙 1 自然 2 小麦 3 暗沉 4 黝黑
     */
    public static String transferSkinColor(int skinColor) {
        return pick(R.array.skin_color_names, skinColor);
    }

    /**
     * 肤质：0 干性 1 中性 2 油性 3 混合性 4 敏感性
     */
    public static String transferSkinType(int skinType) {
        return pick(R.array.skin_type_names, skinType);
    }
}
