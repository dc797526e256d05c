/*
 * Tells DiffUtil how a list of sport-record rows changed, where rows are headers or record
 * entries. Two rows count as the same item whenever they share a class, so content checks alone
 * decide whether a row is redrawn. Content is equal only for two headers with equal date and
 * distance, or for two records whose compared fields all match. A mixed pair or any other type is
 * never equal.
 */
package com.vivo.health.main.fragment.data.helper;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.vivo.health.main.model.SportRecordHeader;
import com.vivo.health.main.model.SportRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class SportRecordDiffCallback extends DiffUtil.Callback {

    private List newList;
    private List oldList;

    /**
     * Null lists become empty, so the size calls never throw. Note the new list comes first in the
     * arguments.
     */
    public SportRecordDiffCallback(List newList, List oldList) {
        if (newList == null) {
            newList = new ArrayList();
        }
        if (oldList == null) {
            oldList = new ArrayList();
        }
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // For example, two different records at these positions still count as the same item, so
        // DiffUtil reports a change rather than a remove plus insert.
        return newList.get(newItemPosition).getClass() == oldList.get(oldItemPosition).getClass();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object newInfo = newList.get(newItemPosition);
        Object oldInfo = oldList.get(oldItemPosition);
        boolean areTheSame = true;
        if (oldInfo instanceof SportRecordHeader && newInfo instanceof SportRecordHeader) {
            SportRecordHeader newHeader = (SportRecordHeader) newInfo;
            SportRecordHeader oldHeader = (SportRecordHeader) oldInfo;
            // The old header's date and distance must be non-null, since equals is called on them.
            if (!oldHeader.getDate().equals(newHeader.getDate()) || !oldHeader.getDistance().equals(newHeader.getDistance())) {
                areTheSame = false;
            }
        } else if (oldInfo instanceof SportRecordInfo && newInfo instanceof SportRecordInfo) {
            SportRecordInfo newRecord = (SportRecordInfo) newInfo;
            SportRecordInfo oldRecord = (SportRecordInfo) oldInfo;
            // Strings go through TextUtils.equals, so two nulls match. The sport source is
            // compared with equals on the old record's value, so that value must be non-null.
            if (oldRecord.getSportPrimaryId() != newRecord.getSportPrimaryId() ||
                    oldRecord.getDistance() != newRecord.getDistance() ||
                    !TextUtils.equals(newRecord.getScreenshotUrl(), oldRecord.getScreenshotUrl()) ||
                    !TextUtils.equals(newRecord.getSportCalorie(), oldRecord.getSportCalorie()) ||
                    !TextUtils.equals(newRecord.getSportDate(), oldRecord.getSportDate()) ||
                    !TextUtils.equals(newRecord.getSportEid(), oldRecord.getSportEid()) ||
                    !TextUtils.equals(newRecord.getSportName(), oldRecord.getSportName()) ||
                    !oldRecord.getSportSource().equals(newRecord.getSportSource()) ||
                    !TextUtils.equals(newRecord.getSportSpeed(), oldRecord.getSportSpeed()) ||
                    !TextUtils.equals(newRecord.getSportDateTime(), oldRecord.getSportDateTime()) ||
                    oldRecord.getSportStartTime() != newRecord.getSportStartTime() ||
                    !TextUtils.equals(newRecord.getSportDistance(), oldRecord.getSportDistance()) ||
                    !TextUtils.equals(newRecord.getSportTime(), oldRecord.getSportTime())) {
                areTheSame = false;
            }
        } else {
            // Reached for a header paired with a record, or for any other row type.
            areTheSame = false;
        }
        return areTheSame;
    }
}
