/*
 * Builds the railway card views for this device type and caches, per recognizeId, one
 * HiboardViewsHolder and the last bean bound to it. generateView wraps the single card from
 * createRailWayUiView under HIBOARD_RAILWAY_KEY. createRailWayUiView reuses the cached holder
 * unless the bean's version changed, rebinds it and hands its item views to the card.
 * updateAllDatas passes the new list to the parent, then keeps only the holders whose recognizeId
 * is still in that list. The two maps share the same keys and are written together on each bind.
 */
package com.dorrelix.trainsdk.business.hiboard;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.ClientBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责处理Hiboard设备的业务逻辑
 */
public class HiboardBusinessWrapper extends ClientBusinessWrapper {
    private static final String TAG = "HiboardBusinessWrapper";
    /**
     * 用于表示哪个View
     */
    public static String HIBOARD_RAILWAY_KEY = "hiboard_railway_view_key";
    /**
     * Cached holders by recognizeId; updateAllDatas replaces the whole map, so the field is
     * reassigned rather than final.
     */
    private ConcurrentHashMap<String, HiboardViewsHolder> mViewHolderMap = new ConcurrentHashMap<>();
    /**
     * Last bean bound per recognizeId, read only to compare its version with the incoming bean.
     */
    private ConcurrentHashMap<String, CrgecentTrainBean> mViewDataMap = new ConcurrentHashMap<>();

    public HiboardBusinessWrapper(BusinessType type, IModuleCallback callback, Context context, ICrgtDevAbility abilityInterface) {
        super(type, callback, context, abilityInterface);
    }

    /**
     * 创建车票View
     *
     * @param crgecentTrainBean . 车票数据
     * @return . RailwayUiView
     */
    private RailwayUiView createRailWayUiView(CrgecentTrainBean crgecentTrainBean) {
        RailwayUiView railwayUiView = new RailwayUiView();

        String recognizeId = crgecentTrainBean.recognizeId;
        railwayUiView.setCardId(recognizeId);
        // 必须设置发车时间
        railwayUiView.setDepartureTime(TrainBeanUtils.getDepartTimeInMillis(crgecentTrainBean));
        // 设置车次，出发站，出发市
        railwayUiView.setTrainNumberForRemoveDuplicates(crgecentTrainBean.trainNumber);
        railwayUiView.setDepartureStationForRemoveDuplicates(crgecentTrainBean.departureStationName);
        railwayUiView.setDepartureCityName(crgecentTrainBean.departureCityName);
        // 必须设置车次卡删除时间
        railwayUiView.setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(crgecentTrainBean));
        // 必须设置车次卡版本号
        railwayUiView.setVersion(crgecentTrainBean.version);

        // The card fields above are set before this check, so a bean with an empty id still yields
        // a card with times, train number, station and version, but with no views.
        if (TextUtils.isEmpty(recognizeId)) {
            LogTool.e(TAG, "createRailWayUiView error, recognizeId is null.");
            return railwayUiView;
        }

        // No cached holder means a new one is made; a cached holder whose previous bean has a
        // different version is also replaced; otherwise the cached holder is reused. E.g. cached
        // version 3 and incoming 4 gives a new holder built with 4, while incoming 3 again rebinds
        // the same holder.
        HiboardViewsHolder viewsHolder = mViewHolderMap.get(recognizeId);
        CrgecentTrainBean oldBean = mViewDataMap.get(recognizeId);
        if (viewsHolder == null) {
            // 当 ViewHolder 为 null 时，初始化 viewsHolder
            viewsHolder = new HiboardViewsHolder(mContext, getDevAbility(), getCallback(), crgecentTrainBean.version);
        } else if (oldBean != null && oldBean.version != crgecentTrainBean.version) {
            // 当版本改变后，重新生成 viewHolder
            LogTool.e(TAG, "bean version changed : " + oldBean.version + "     bean.version :  " + crgecentTrainBean.version);
            viewsHolder = new HiboardViewsHolder(mContext, getDevAbility(), getCallback(), crgecentTrainBean.version);
        }
        // Both maps are written on every bind, even when the holder is reused, so the next call
        // compares against this bean's version.
        mViewHolderMap.put(recognizeId, viewsHolder);
        mViewDataMap.put(recognizeId, crgecentTrainBean);

        // Binding runs on every call, so a reused holder shows the new bean's data; its views go
        // into the card in the holder's order.
        viewsHolder.bindData(crgecentTrainBean);
        railwayUiView.setViews(viewsHolder.getItemViews());

        return railwayUiView;
    }

    @Override
    public Map<String, RailwayUiView> generateView(CrgecentTrainBean trainBean) {
        LogTool.d(TAG, "generateView bean:" + trainBean);
        // A null bean gives an empty map instead of a card.
        if (trainBean == null) {
            LogTool.d(TAG, "generateView, bean is null, return.");
            return new HashMap<>();
        }

        Map<String, RailwayUiView> viewMap = new HashMap<>();
        viewMap.put(HIBOARD_RAILWAY_KEY, createRailWayUiView(trainBean));
        return viewMap;
    }

    @Override
    public void unbindRailway(IBindCallback callback) {
        // mClientConnect comes from the parent; when it is null the method only logs and returns.
        if (mClientConnect == null) {
            LogTool.w(TAG, "unbindRailway is null");
            return;
        }
        LogTool.d(TAG, "unbindRailway hiboard");
        try {
            mClientConnect.unbindRailway();
        } catch (Exception e) {
            // Any failure from the unbind goes to callbackException with code 5 instead of
            // propagating.
            callbackException(5, e);
        }
    }

    @Override
    public void updateAllDatas(List<CrgecentTrainBean> todo) {
        LogTool.d(TAG, "updateAllDates:" + todo + "  main thread:" + (Looper.getMainLooper() == Looper.myLooper()));
        // The parent handles the list first; the pruning below touches only this class's holder
        // cache.
        super.updateAllDatas(todo);
        /**
         * 只保留当前车次列表中的 ViewHolder
         */
        ConcurrentHashMap<String, HiboardViewsHolder> holderMap = new ConcurrentHashMap<>();
        for (CrgecentTrainBean bean : todo) {

            if (TextUtils.isEmpty(bean.recognizeId)) {
                LogTool.d(TAG, "recognizeId is null. continue");
                continue;
            }
            HiboardViewsHolder viewsHolder = mViewHolderMap.get(bean.recognizeId);
            if (viewsHolder != null) {
                holderMap.put(bean.recognizeId, viewsHolder);
            }
        }

        // The pruned map is swapped in by reference instead of removing entries from the old one.
        mViewHolderMap = holderMap;
    }

}
