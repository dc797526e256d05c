/*
 * Wraps a page of dashboard ECG models together with a total count; ECGDbHelper stores each list
 * entry locally and then emits the whole object.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

import java.util.List;

public class ECGNumModel implements NoProguard {

    /**
     * 列表
     */
    public List<ECGDashBoardModel> list;

    /**
     * 总数量
     */
    public int count;

    public int getCount() {
        return count;
    }

    public List<ECGDashBoardModel> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ECGDashBoardModel> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ECGNumModel{" +
                "list=" + list +
                ", count=" + count +
                '}';
    }
}
