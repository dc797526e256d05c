/*
 * Carries one dial's custom colour, background and shortcut ids as exchanged with the watch. It
 * has value equality over all four fields and converts to the business-layer DialInfoConfig.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.common;

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Class: 表盘自定义配置
 **/
public class BleDialSelfConfig {
    public long dialId;
    public int color;
    // 背景图，99代表默认
    public int background;
    public List<Integer> shortcutIdList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BleDialSelfConfig that = (BleDialSelfConfig) o;
        return dialId == that.dialId &&
                color == that.color &&
                background == that.background &&
                Objects.equals(shortcutIdList, that.shortcutIdList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dialId, color, background, shortcutIdList);
    }

    public DialInfo.DialInfoConfig toDialInfoConfig() {
        // A null list and an empty list both become null in the result. Otherwise a fresh copy is
        // passed, so later changes to this object's list do not reach the DialInfoConfig.
        ArrayList<Integer> shortcutIdListCopy = (shortcutIdList == null || shortcutIdList.isEmpty()) ? null : new ArrayList<>(shortcutIdList);
        // background is not carried over; DialInfoConfig receives only the id, colour and
        // shortcuts.
        return new DialInfo.DialInfoConfig(dialId, color, shortcutIdListCopy);
    }

    @Override
    public String toString() {
        return "BleDialSelfConfig{" +
                "dialId=" + dialId +
                ", color=" + color +
                ", background=" + background +
                ", shortcutIdList=" + shortcutIdList +
                '}';
    }
}
