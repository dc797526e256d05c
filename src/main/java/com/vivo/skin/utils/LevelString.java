/*
 * Turns a level into its label from a string-array resource, clamping out-of-range levels to the
 * array ends.
 */
package com.vivo.skin.utils;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.skin.R;

/**
 * 天气等级的文字
 */
public final class LevelString {
    private LevelString() {
    }

    private static String pick(int arrayRes, int level) {
        String[] names = BaseApplication.getInstance().getResources().getStringArray(arrayRes);
        // Clamps the index to the array: -1 gives entry 0, and 9 gives entry 4 for a five-entry
        // array.
        int index = Math.max(0, Math.min(level, names.length - 1));
        return names[index];
    }

    /**
     * 紫外线强度 0..4：最弱、弱、中等、强、很强
     */
    public static String getStrengthByLevel(int level) {
        return pick(R.array.skin_uv_strength, level);
    }

    /**
     * 湿度、体感温度等级 0..4：低、较低、适中、较高、高
     */
    public static String getJoviGradeByLevel(int level) {
        return pick(R.array.skin_jovi_grade, level);
    }
}
