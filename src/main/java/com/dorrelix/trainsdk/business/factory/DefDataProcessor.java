/*
 * Holds the current list of train beans for a business, keyed by recognizeId. JSON arrives through
 * parseData and is turned into beans. Callers then replace the whole list, add or update one bean,
 * or delete by id. getTrainData sorts the list in place before returning it. The mutating methods
 * and getTrainData are synchronized on the processor, and the CopyOnWriteArrayList lets other
 * readers iterate without locking.
 */
package com.dorrelix.trainsdk.business.factory;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.trainsdk.business.api.IDataProcessor;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBaseBean;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.utils.DataSortUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DefDataProcessor implements IDataProcessor {

    private static final String TAG = "DefDataProcessor";

    /**
     * getTrainData returns this list itself, so callers hold the live list rather than a copy.
     */
    protected List<CrgecentTrainBean> mCurrentTrainBeans = null;

    public DefDataProcessor() {
        mCurrentTrainBeans = new CopyOnWriteArrayList<>();
    }

    @Override
    public List<CrgecentTrainBean> parseData(String dataLines) {
        LogTool.d(TAG, "parserData data:" + dataLines);
        List<CrgecentTrainBaseBean> flightDatas = null;
        try {
            // The anonymous TypeToken subclass keeps the ArrayList element type at runtime, so
            // Gson builds CrgecentTrainBaseBean objects rather than generic maps.
            flightDatas = GsonTool.fromJson(dataLines,
                    new TypeToken<ArrayList<CrgecentTrainBaseBean>>() {
                    }.getType());
            return TrainBeanUtils.transformCrgecentTrainBeanList(flightDatas);
        } catch (Exception e) {
            // Parse failures are reported through the ASSISTANT wrapper, whatever business this
            // processor serves, and only if that wrapper already exists; the method then returns
            // null.
            DefaultBusinessWrapper wrapper = BusinessWrapperFactory
                    .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (wrapper != null) {
                LogTool.d(TAG, "parseData businessWrapper is null");
                wrapper.callbackException(8, e);
            }

            LogTool.e(TAG, "parseData err" + e.getMessage());
        }
        return null;
    }

    @Override
    public synchronized void addOrUpdateData(CrgecentTrainBean trainBean) {
        if (trainBean == null) {
            LogTool.w(TAG, "addOrUpdateData flightBean is null");
            return;
        }
        if (mCurrentTrainBeans.size() == 0) {
            LogTool.d(TAG, "addOrUpdateData add data1: " + trainBean.recognizeId);
            mCurrentTrainBeans.add(trainBean);
        } else {
            CrgecentTrainBean tempTrainBean = null;
            // Only the first bean with the same recognizeId is taken.
            for (CrgecentTrainBean crgecentTrainBean : mCurrentTrainBeans) {
                if (TextUtils.equals(crgecentTrainBean.recognizeId, trainBean.recognizeId)) {
                    tempTrainBean = crgecentTrainBean;
                    break;
                }
            }

            if (null != tempTrainBean) {
                LogTool.d(TAG, "addOrUpdateData remove: " + tempTrainBean.recognizeId);
                LogTool.d(TAG, "before remove: " + mCurrentTrainBeans.size());
                mCurrentTrainBeans.remove(tempTrainBean);
                LogTool.d(TAG, "after remove: " + mCurrentTrainBeans.size());
            }
            // The new bean is appended, so an update moves it to the end. With [A(id1), B(id2)],
            // adding B2(id2) gives [A, B2]; the sort in getTrainData restores the order.
            mCurrentTrainBeans.add(trainBean);
        }
    }

    @Override
    public synchronized void updateAllDatas(List<CrgecentTrainBean> trainBean) {
        LogTool.d(TAG, "updateAllDatas bean : " + trainBean);
        // A null or empty argument leaves the list empty.
        mCurrentTrainBeans.clear();
        if (trainBean != null && trainBean.size() > 0) {
            mCurrentTrainBeans.addAll(trainBean);
        }
    }

    @Override
    public synchronized void deleteDataOrSuperx(String... recIds) {
        if (mCurrentTrainBeans.size() == 0) {
            LogTool.d(TAG, "no data");
            return;
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does not
        // disturb iteration, and every bean matching the id is removed. recIds must hold at least
        // one element, and only recIds[0] is compared.
        for (CrgecentTrainBean trainBean : mCurrentTrainBeans) {
            if (TextUtils.equals(trainBean.recognizeId, recIds[0])) {
                mCurrentTrainBeans.remove(trainBean);
                LogTool.d(TAG, "remove data: " + recIds);
            }
        }
    }

    @Override
    public synchronized void clearData() {
        LogTool.d(TAG, "clearData");
        mCurrentTrainBeans.clear();
    }

    @Override
    public void sortData(List<CrgecentTrainBean> dataList) {
        // Sorts the given list in place with the shared comparator.
        Collections.sort(dataList, DataSortUtils.getDataSortComparator());
    }

    @Override
    public synchronized List<CrgecentTrainBean> getTrainData() {
        // Sorting on every read gives callers the comparator's order, even though adds append at
        // the end.
        if (mCurrentTrainBeans.size() > 0) {
            sortData(mCurrentTrainBeans);
        }
        return mCurrentTrainBeans;
    }
}
