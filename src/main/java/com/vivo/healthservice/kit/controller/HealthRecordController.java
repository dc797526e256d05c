/*
 * Prepares health-record insert operations by stamping each record with a fingerprint. insert
 * hands a HealthInsert to the base controller's executeOperation. prepareOperation overrides the
 * base hook: it runs the base preparation and then calls packingFingerprint on each record in the
 * insert.
 */
package com.vivo.healthservice.kit.controller;

import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.VLog;
import com.vivo.healthservice.kit.bean.data.HealthRecord;
import com.vivo.healthservice.kit.bean.dbOperation.BaseOperation;
import com.vivo.healthservice.kit.bean.dbOperation.HealthInsert;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;

import java.util.List;

/**
 * For constructing insert parameters ValueFingerprint
 */
public final class HealthRecordController extends BaseController {

    public HealthRecordController(HealthKitIPC mIPCHealth) {
        super(mIPCHealth);
    }

    /**
     * 遍历对象，创建完整性价值指纹
     */
    @Override
    public void prepareOperation(BaseOperation baseOperation) {
        // The base preparation runs first, and the record fingerprints are packed afterwards.
        super.prepareOperation(baseOperation);
        // This cast assumes that only HealthInsert operations reach this hook; any other operation
        // type throws ClassCastException. A null record list throws NullPointerException in the
        // loop.
        List<HealthRecord> healthRecords = ((HealthInsert) baseOperation).getHealthRecords();
        for (HealthRecord healthRecord : healthRecords) {
            healthRecord.packingFingerprint();
        }
        VLog.d("ValueFingerprint", "operation type is " + baseOperation.getClass());
    }

    /**
     * Inserts the health records through the base controller.
     */
    public void insert(HealthInsert insert, OnCallback<Void> callback) {
        super.executeOperation(insert, callback);
    }

}
