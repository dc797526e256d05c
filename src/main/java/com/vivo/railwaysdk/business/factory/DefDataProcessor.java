/*
 * Holds one wrapper's in-memory train beans and turns 12306 JSON into a bean. Reads and changes
 * are synchronized on the instance. The list is a CopyOnWriteArrayList, so removing while looping
 * over it works on a snapshot and does not throw. addData replaces any bean with the same
 * recognizeId, and getTrainData sorts in place and then returns the live list. createTrainBean
 * parses a JSON list, converts it with the start and end codes, and on supported devices attaches
 * the operation bean from the ASSISTANT wrapper.
 */
package com.vivo.railwaysdk.business.factory;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.railwaysdk.business.api.IDataProcessor;
import com.vivo.railwaysdk.business.data.ChinaRailwayBaseBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.utils.DataSortUtils;
import com.vivo.railwaysdk.business.utils.FtDeviceUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DefDataProcessor implements IDataProcessor {
    /**
     * getTrainData hands out this same list object, so callers see later changes made here.
     */
    public List<ChinaRailwayBean> trainBeans = null;

    public DefDataProcessor() {
        trainBeans = new CopyOnWriteArrayList<>();
    }

    @Override
    public synchronized void clearData() {
        LogTool.d("DefDataProcessor", "clearData");
        trainBeans.clear();
    }

    @Override
    public synchronized List<ChinaRailwayBean> getTrainData() {
        if (trainBeans.size() > 0) {
            // Sorts the stored list itself on every call, using the order from DataSortUtils.
            sortData(trainBeans);
        }
        return trainBeans;
    }

    @Override
    public synchronized void addData(ChinaRailwayBean trainBean) {
        if (trainBean == null) {
            LogTool.w("DefDataProcessor", "addOrUpdateData trainBean is null");
            return;
        }
        if (trainBeans.size() == 0) {
            trainBeans.add(trainBean);
        } else {
            ChinaRailwayBean oldTrainBean = null;
            // Example: with [A(id1), B(id2)], adding C(id1) removes A and appends C, giving [B,
            // C]; a replaced bean moves to the end until the next sort.
            for (ChinaRailwayBean bean : trainBeans) {
                if (TextUtils.equals(bean.recognizeId, trainBean.recognizeId)) {
                    oldTrainBean = bean;
                    break;
                }
            }
            if (oldTrainBean != null) {
                trainBeans.remove(oldTrainBean);
            }
            trainBeans.add(trainBean);
        }
    }

    @Override
    public synchronized void deleteDataOrSuperx(String... args) {
        if (trainBeans.size() == 0) {
            LogTool.d("DefDataProcessor", "no data");
            return;
        }

        for (ChinaRailwayBean trainBean : trainBeans) {
            // args must hold at least one element whenever the list is non-empty.
            if (TextUtils.equals(trainBean.recognizeId, args[0])) {
                trainBeans.remove(trainBean);
                // Only the first bean with a matching recognizeId is removed; any duplicate stays.
                break;
            }
        }
    }

    @Override
    public ChinaRailwayBean createTrainBean(String dataString, String startCode, String endCode, Context context) {
        LogTool.d("DefDataProcessor", "parserData data:" + dataString);
        try {
            ChinaRailwayBean trainBean = null;
            if (!TextUtils.isEmpty(dataString)) {
                // The anonymous TypeToken subclass keeps the generic List<ChinaRailwayBaseBean>
                // type for Gson.
                Type resultType = new TypeToken<List<ChinaRailwayBaseBean>>() {
                }.getType();
                List<ChinaRailwayBaseBean> bb = GsonTool.fromJson(dataString, resultType);
                trainBean = TrainBeanUtils.transform12306TrainBeanList(startCode, endCode, bb);
                // The operation bean is attached only when conversion gave a bean and an ASSISTANT
                // wrapper is registered.
                DefaultBusinessWrapper businessWrapper = trainBean != null ? BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT) : null;
                if (businessWrapper != null) {
                    float romVersion = businessWrapper.devAbility.getRomVersion();
                    // The operation bean is added only when the device check passes for the ROM
                    // version reported by the dev ability.
                    if (FtDeviceUtils.isSupport12306NetState(context, romVersion)) {
                        trainBean.operationBean = businessWrapper.devAbility.getOperationBean();
                    }
                }
            }
            return trainBean;
        } catch (Exception err) {
            // Any parse or conversion exception is reported as code 8 through the ASSISTANT
            // wrapper when one exists, and null is returned.
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                LogTool.d("DefDataProcessor", "parseData businessWrapper is null");
                businessWrapper.callbackException(8, err);
            }
            LogTool.e("DefDataProcessor", "parseData err" + err.getMessage());
        }
        return null;
    }

    @Override
    public void sortData(List<ChinaRailwayBean> list) {
        Collections.sort(list, DataSortUtils.getDataSortComparator());
    }

    @Override
    public synchronized void updateAllDatas(List<ChinaRailwayBean> trainBeanList) {
        LogTool.d("DefDataProcessor", "updateAllDatas bean : " + trainBeanList);
        // The list is cleared before the empty check, so a null or empty argument leaves no stored
        // data.
        trainBeans.clear();
        if (trainBeanList == null || trainBeanList.size() <= 0) {
            return;
        }
        trainBeans.addAll(trainBeanList);
    }
}
