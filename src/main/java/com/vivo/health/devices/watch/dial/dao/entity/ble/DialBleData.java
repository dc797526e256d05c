/*
 * Models the dial state reported for a watch: the installed dial ids, an integer state per dial
 * keyed by dial id, the current dial, and per-dial colour and shortcut settings. Equality and
 * hashing cover all four parts. LongSparseArray has no value-based equals, so the two private
 * helpers compare and hash it entry by entry.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble;

import android.util.LongSparseArray;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Class: 手表表盘id数据结构模型
 **/
public class DialBleData {
    /**
     * The defaults are immutable empty lists, so callers replace these fields rather than adding
     * to them.
     */
    public List<Long> dialIds = Collections.emptyList();
    public LongSparseArray<Integer> dialStates = new LongSparseArray<>();
    public long currentDialId;
    public List<SelfConfig> selfConfigs = Collections.emptyList();

    /**
     * class: 自定义颜色与快捷方式配置表
     *  */
    public static class SelfConfig {
        public long dialId;
        public int color;
        /** 快捷方式列表 */
        public List<Integer> shortcutIdList;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SelfConfig that = (SelfConfig) o;
            return dialId == that.dialId &&
                    color == that.color &&
                    Objects.equals(shortcutIdList, that.shortcutIdList);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dialId, color, shortcutIdList);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DialBleData that = (DialBleData) o;
        return currentDialId == that.currentDialId &&
                dialIds.equals(that.dialIds) &&
                statesEqual(dialStates, that.dialStates) &&
                selfConfigs.equals(that.selfConfigs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dialIds, statesHash(dialStates), currentDialId, selfConfigs);
    }

    private static boolean statesEqual(LongSparseArray<Integer> a, LongSparseArray<Integer> b) {
        if (a.size() != b.size()) return false;
        // Comparing index by index works because LongSparseArray keeps its keys in ascending
        // order, so equal contents sit at equal indices.
        for (int i = 0; i < a.size(); i++) {
            if (a.keyAt(i) != b.keyAt(i) || !Objects.equals(a.valueAt(i), b.valueAt(i))) return false;
        }
        return true;
    }

    private static int statesHash(LongSparseArray<Integer> a) {
        int h = 1;
        for (int i = 0; i < a.size(); i++) {
            long k = a.keyAt(i);
            // Each key is folded to an int the way Long.hashCode does it; for the entry 5→2, h
            // becomes 31*1+5=36, then 31*36+2=1118.
            h = 31 * h + (int) (k ^ (k >>> 32));
            h = 31 * h + Objects.hashCode(a.valueAt(i));
        }
        return h;
    }
}
