/*
 * Turns stored ECG records into the models sent by the upload request. toUploadModel copies
 * heart-rate, symptom, time and version fields and nests device details in a DeviceInfoModel. It
 * flattens the ECG samples into one comma-joined string and adds the serial of the watch that is
 * online when the call runs. createEcgDataBO applies the same mapping to a list and keeps the
 * record order.
 */
package com.vivo.health.physical.business.healthecg.task;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.health.physical.business.healthecg.bean.DeviceInfoModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDateADDModel;

import java.util.ArrayList;
import java.util.List;

public class UploadDateFactory {
    /**
     * Puts a comma after each value, including the last, so [1.0, 2.5] becomes "1.0,2.5,".
     * String.split in ECGUtils.StringTran2Float drops that trailing empty field, so parsing gives
     * back the same values. A null list throws at isEmpty.
     */
    public final String joinWithCommas(List<Float> intList) {
        if (intList.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < intList.size(); i++) {
            result.append(intList.get(i));
            result.append(",");
        }
        return result.toString();
    }

    public ECGDateADDModel toUploadModel(EcgRecordBean ecgRecordBean) {
        ECGDateADDModel ecgDateADDModel = new ECGDateADDModel();
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();

        deviceInfoModel.setdName(ecgRecordBean.getDeviceName());
        deviceInfoModel.setEndTime(ecgRecordBean.getEndTime());
        deviceInfoModel.setStartTime(ecgRecordBean.getStartTimestamp());
        deviceInfoModel.setTransmitTime(ecgRecordBean.getTransmitTime());
        deviceInfoModel.setHardwareVersion(ecgRecordBean.getHardwareVersion());
        deviceInfoModel.setAppVersion(ecgRecordBean.getAppVersion());
        ecgDateADDModel.setSymptoms(ecgRecordBean.getSymptom());
        ecgDateADDModel.setAvgHeartRate(ecgRecordBean.getAvgHR());
        ecgDateADDModel.setMaxHeartRate(ecgRecordBean.getMaxHR());
        ecgDateADDModel.setMinHeartRate(ecgRecordBean.getMinHR());
        ecgDateADDModel.setEcgChartInfo(joinWithCommas(ecgRecordBean.getEcg()));
        // Every model gets timeLength 30, whatever the record's start and end times are.
        ecgDateADDModel.setTimeLength(30);
        ecgDateADDModel.setStartTime(ecgRecordBean.getStartTimestamp());
        // The serial comes from OnlineDeviceManager at conversion time, not from the record.
        ecgDateADDModel.setDeviceSn(OnlineDeviceManager.getDeviceId());
        ecgDateADDModel.setUuid(ecgRecordBean.getUuid());
        ecgDateADDModel.setDeviceInfo(deviceInfoModel);

        return ecgDateADDModel;
    }

    /** The upload models of a page of records, in the same order. */
    public Object createEcgDataBO(List<EcgRecordBean> records) {
        List<ECGDateADDModel> models = new ArrayList<>();
        for (EcgRecordBean record : records) {
            models.add(toUploadModel(record));
        }
        return models;
    }
}
