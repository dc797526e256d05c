/*
 * Wraps a list of health records as the insert operation sent to the health service, with the
 * operation named by ACTION.
 */
package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;

import com.vivo.healthservice.kit.bean.data.HealthRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts health records into the health service.
 */
public class HealthInsert extends BaseOperation {
    public static final String ACTION = "insert";

    private final List<HealthRecord> healthRecords;

    public HealthInsert(List<HealthRecord> healthRecords) {
        // A null list becomes an empty one, so getHealthRecords and writeToParcel never see null;
        // a list that is passed in is kept as it is, not copied.
        this.healthRecords = healthRecords == null ? new ArrayList<>() : healthRecords;
    }

    protected HealthInsert(Parcel in) {
        healthRecords = in.createTypedArrayList(HealthRecord.CREATOR);
    }

    public List<HealthRecord> getHealthRecords() {
        return healthRecords;
    }

    @Override
    public String getAction() {
        return ACTION;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each record with HealthRecord.writeToParcel, and the parcel
        // constructor rebuilds them with HealthRecord.CREATOR, so fingerprints survive the trip.
        dest.writeTypedList(healthRecords);
    }

    public static final Creator<HealthInsert> CREATOR = new Creator<HealthInsert>() {
        @Override
        public HealthInsert createFromParcel(Parcel in) {
            return new HealthInsert(in);
        }

        @Override
        public HealthInsert[] newArray(int size) {
            return new HealthInsert[size];
        }
    };
}
