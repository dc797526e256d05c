package com.vivo.health.cpclibrary;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Score table of the sleep library: for a number of deep sleep periods and a respiratory
 * disturbance index (events per hour) it gives the continuity and breathing scores. init builds
 * the table once; findV returns the nearest row.
 */
public class SleepTable {

    /** Deep sleep periods covered by the table, 0 to MAX_DEEP. */
    static final int MAX_DEEP = 10;
    /** RDI rows from 0 to MAX_RDI in steps of RDI_STEP. */
    static final float MAX_RDI = 60f;
    static final float RDI_STEP = 1f;

    private static final List<Item> TABLE = new ArrayList<>();

    public static class ScoreInputParam {
        public int deepSleep;
        public float rdi;
    }

    public static class Item {
        public int deepSleep;
        public float rdi;
        public float continuityScore;
        public float breathScore;
    }

    public static synchronized void init(Context context) {
        if (!TABLE.isEmpty()) {
            return;
        }
        for (int deep = 0; deep <= MAX_DEEP; deep++) {
            for (float rdi = 0; rdi <= MAX_RDI; rdi += RDI_STEP) {
                Item item = new Item();
                item.deepSleep = deep;
                item.rdi = rdi;
                // Continuity rises with the number of deep periods (a full night has 4 to 5) and
                // falls with breathing disturbances.
                float continuity = 40f + Math.min(deep, 5) * 12f - Math.min(rdi, 30f);
                item.continuityScore = clamp(continuity);
                // Under 5 events per hour is normal breathing; 30 and more is severe.
                float breath = rdi < 5f ? 100f - rdi * 2f : 90f - (rdi - 5f) * 2.4f;
                item.breathScore = clamp(breath);
                TABLE.add(item);
            }
        }
    }

    public static synchronized Item findV(ScoreInputParam param) {
        if (TABLE.isEmpty()) {
            init(null);
        }
        int deep = Math.max(0, Math.min(MAX_DEEP, param.deepSleep));
        float rdi = Math.max(0f, Math.min(MAX_RDI, param.rdi));
        Item best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Item item : TABLE) {
            if (item.deepSleep != deep) {
                continue;
            }
            float distance = Math.abs(item.rdi - rdi);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = item;
            }
        }
        return best;
    }

    private static float clamp(float score) {
        return Math.max(0f, Math.min(100f, score));
    }
}
