/*
 * Produces the copilot train cards for one ticket bean. generateView returns two entries for the
 * same bean, one in normal styling and one in history styling, and each is built by
 * createRailWayUiView. When recognizeId is present, createRailWayUiView attaches two separate card
 * views made by fresh CopilotCardView instances. unbindRailway forwards to the client connection
 * held by the superclass and reports failures through callbackException with code 5. generateView
 * has no try/catch, so exceptions from building cards reach the caller.
 */
package com.dorrelix.trainsdk.business.copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * copilot场景下，具体业务代码的实现类
 */
public class CopilotBusinessWrapper extends ClientBusinessWrapper {
    private static final String TAG = "CopilotBusinessWrapper";

    /**
     * 当前业务场景下创建的UI View的唯一标识
     */
    public static final String KEY_RAILWAY_COPILOT_VIEW = "KEY_RAILWAY_COPILOT_VIEW";
    /**
     * Map key for the history-styled variant of the same card.
     */
    public static final String KEY_RAILWAY_COPILOT_VIEW_HISTORY
            = "KEY_RAILWAY_COPILOT_VIEW_HISTORY";

    /**
     * 构造方法，用于绑定构造此具体业务实现类的通用工厂类中持有的数据
     *
     * @param type explain businessType
     * @param call explain moduleCallback
     * @param context explain context
     * @param crgtDevAbility explain crgtDevAbility
     */
    public CopilotBusinessWrapper(BusinessType type, IModuleCallback call, Context context,
            ICrgtDevAbility crgtDevAbility) {
        super(type, call, context, crgtDevAbility);
        LogTool.d(TAG, "CopilotBusinessWrapper");
    }

    /**
     * 接受车次票bean类，转化为所需要的View
     *
     * @param train 车次票bean类，数据源
     * @return 返回需求的View
     */
    private RailwayUiView createRailWayUiView(CrgecentTrainBean train, boolean isHistory) {
        // The identity, time and de-duplication fields are filled before the recognizeId check, so
        // a card without an id still carries them but has no views.
        RailwayUiView uiView = new RailwayUiView();
        uiView.setCardId(train.recognizeId);
        uiView.setDepartureTime(TrainBeanUtils.getDepartTimeInMillis(train));
        uiView.setTrainNumberForRemoveDuplicates(train.trainNumber);
        uiView.setDepartureStationForRemoveDuplicates(train.departureStationName);
        uiView.setDepartureCityName(train.departureCityName);
        uiView.setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(train));

        // 检查recognizeId
        if (TextUtils.isEmpty(train.recognizeId)) {
            LogTool.e(TAG, "createRailWayUiView error, recognizeId is null.");
            return uiView;
        }

        // 设置View
        List<View> viewList = new ArrayList<>();
        // A new CopilotCardView is created for each view because each instance keeps its widgets
        // and bean in fields. An Android View can have only one parent, so the same view object
        // cannot be placed in two containers.
        View copilotItemView = new CopilotCardView(mContext).createCardView(train, isHistory);
        View copilotItemViewOne = new CopilotCardView(mContext).createCardView(train, isHistory);
        viewList.add(copilotItemView);
        viewList.add(copilotItemViewOne);
        uiView.setViews(viewList);
        return uiView;
    }

    /**
     * 需要对copilot场景下逻辑后，给出具体的View,可能返回多个View，用于多个不同场景
     *
     * @param trainBean 车机端端车票数据bean类
     * @return 当前copilot场景下，多张车票卡片对应的多个View
     */
    @Override
    public Map<String, RailwayUiView> generateView(CrgecentTrainBean trainBean) {
        LogTool.d(TAG, "generateView bean:" + trainBean);
        if (trainBean == null) {
            LogTool.d(TAG, "generateView, bean is null, return.");
            return new HashMap<>();
        }

        // copilot场景下，标准卡片和历史卡片需要的view不一样
        Map<String, RailwayUiView> viewMap = new HashMap<>();
        // Both entries are built from the same bean. The only difference is the isHistory flag,
        // which controls styling and whether a click listener is attached.
        viewMap.put(KEY_RAILWAY_COPILOT_VIEW, createRailWayUiView(trainBean, false));
        viewMap.put(KEY_RAILWAY_COPILOT_VIEW_HISTORY, createRailWayUiView(trainBean, true));

        return viewMap;
    }

    /**
     * 解绑卡片
     *
     * @param callback 绑定时候传入的callback
     */
    @Override
    public void unbindRailway(IBindCallback callback) {
        // Without a client connection, the method logs and returns without reporting anything
        // through callbacks.
        if (mClientConnect == null) {
            LogTool.w(TAG, "unbindRailway is null");
            return;
        }

        LogTool.d(TAG, "unbindRailway hiboard");
        // Any exception thrown by the connection's unbind is passed to callbackException with
        // error type 5, not rethrown.
        try {
            mClientConnect.unbindRailway();
        } catch (Exception e) {
            // 5: 解绑异常类型
            callbackException(5, e);
        }
    }
}
