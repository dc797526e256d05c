/*
 * Builds train-ticket card views for several assistant display positions and passes ticket,
 * enable, bind and sync requests on to the RailwayController singleton or to the base class
 * message queue. generateView calls createView once for each fixed position key. createView
 * fetches a view holder cached per key and binds one or more views from the same bean. On ROM
 * version 15 or later, two widget entries from singleton generators are added as well. Bind
 * changes go through updateBindState: when bound it syncs data, and when unbound it clears the
 * controller and sends null views, then reports the auth state to the module callback.
 */
package com.dorrelix.trainsdk.business.assistant;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Message;
import android.view.View;

import com.dorrelix.trainsdk.business.api.IBindCallback;
import com.dorrelix.trainsdk.business.api.ICardViewHolder;
import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.api.IRailwayBaseService;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.impl.ServiceManager;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.FtDeviceUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.connect.IRailwayServerService;
import com.dorrelix.trainsdk.controller.RailwayController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 小艺卡片业务包装类
 */

public class AssistantBusinessWrapper extends DefaultBusinessWrapper {
    private static final String TAG = "AssistantBusinessWrapper";

    /**
     * One view holder per position key, created lazily by getViewHolderByType; unknown keys are
     * stored with a null value. The map is neither synchronized nor ever emptied.
     */
    private HashMap<String, ICardViewHolder> viewHolderHashMap = new HashMap<>();

    public AssistantBusinessWrapper(BusinessType businessType, IModuleCallback moduleCallback, Context context,
                                    @NotNull ICrgtDevAbility devAbility) {
        super(businessType, moduleCallback, context, devAbility);
    }

    /**
     * Returns null if no holder exists for pos or the bean fails isValidTrain. Otherwise it
     * returns a RailwayUiView with the id, timestamps and duplicate-removal fields set, plus the
     * views built for pos. Each view is built in its own try block, so one failure drops only that
     * view, and the list can end up empty.
     */
    private RailwayUiView createView(final String pos, CrgecentTrainBean bean) {
        RailwayUiView cardUiView = new RailwayUiView();
        ArrayList<View> list = new ArrayList<>();
        ICardViewHolder viewHolder = getViewHolderByType(pos);
        if (viewHolder == null) {
            LogTool.d(TAG, "createView norViewHolder is null");
            return null;
        }
        if (!TrainBeanUtils.isValidTrain(bean)) {
            LogTool.d(TAG, "not valid train, not creat card");
            return null;
        }
        cardUiView.setCardId(bean.recognizeId);
        cardUiView.setTimestamp(System.currentTimeMillis());
        cardUiView.setDepartureTime(TrainBeanUtils.getTrainDepartTimeInMillis(bean));
        cardUiView.setRealDepartureTimeStamp(TrainBeanUtils.getDepartTimeInMillis(bean));
        cardUiView.setTrainNumberForRemoveDuplicates(bean.trainNumber);
        cardUiView.setDepartureStationForRemoveDuplicates(bean.departureStationName);
        cardUiView.setDepartureTimeForRemoveDuplicates(bean.departureTime);
        cardUiView.setDepartureCityName(bean.departureCityName);
        cardUiView.setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(bean));
        // Main and fold build four views: the "assistant_main" and "assistant_sec" layouts, each
        // bound once with the last bindViewByData flag false and once with it true. Lock screen
        // and flip build one view each. Any other key leaves the list empty.
        switch (pos) {
            case "assistant_nor_dev": // 主屏,副屏
            case "assistant_fold_dev": {
                try {
                    list.add(viewHolder.bindViewByData("assistant_main", viewHolder.createCardView(mContext,
                        "assistant_main", bean), bean, false));
                } catch (Exception exp) {
                    LogTool.e(TAG, "mainView excp:" + exp);
                }

                try {
                    list.add(viewHolder.bindViewByData("assistant_main", viewHolder.createCardView(mContext,
                        "assistant_main", bean), bean, true));
                } catch (Exception exp) {
                    LogTool.e(TAG, "mainShareView excp:" + exp);
                }

                try {
                    list.add(viewHolder.bindViewByData("assistant_sec", viewHolder.createCardView(mContext,
                        "assistant_sec", bean), bean, false));
                } catch (Exception exp) {
                    LogTool.e(TAG, "secView excp:" + exp);
                }

                try {
                    list.add(viewHolder.bindViewByData("assistant_sec", viewHolder.createCardView(mContext,
                        "assistant_sec", bean), bean, true));
                } catch (Exception exp) {
                    LogTool.e(TAG, "secShareView excp:" + exp);
                }
            }
            break;
            // 息屏
            case "assistant_lock_screen_dev": {
                try {
                    list.add(viewHolder.bindViewByData("assistant_lock_screen_dev",
                        viewHolder.createCardView(mContext, "assistant_lock_screen_dev", bean), bean, false));
                } catch (Exception exp) {
                    LogTool.e(TAG, "lockScreenView excp:" + exp);
                }
            }
            break;
            case "assistant_flip_dev": {
                try {
                    // Only the flip position inflates with the context returned by
                    // FtDeviceUtils.getFlipContext instead of mContext.
                    Context flipContext = FtDeviceUtils.getFlipContext(mContext);
                    list.add(viewHolder.bindViewByData("assistant_flip_dev", viewHolder.createCardView(flipContext,
                        "assistant_flip_dev", bean), bean, false));
                } catch (Exception exp) {
                    LogTool.e(TAG, "flipView excp:" + exp);
                }
            }
            break;
            default:
                break;
        }

        cardUiView.setViews(list);
        return cardUiView;
    }

    private ICardViewHolder getViewHolderByType(String pos) {
        // Uses containsKey rather than a null check, so a cached null for an unknown key is
        // returned directly without going through the switch again.
        if (viewHolderHashMap.containsKey(pos)) {
            return viewHolderHashMap.get(pos);
        }
        ICardViewHolder viewHolder;
        switch (pos) {
            case "assistant_lock_screen_dev": {
                viewHolder = new LockscreenCardViewHolder();
            }
            break;
            case "assistant_nor_dev": {
                viewHolder = new AssistantCardViewHolder();
            }
            break;
            case "assistant_fold_dev": {
                viewHolder = new FoldCardViewHolder();
            }
            break;
            case "assistant_flip_dev": {
                viewHolder = new FlipCardViewHolder();
            }
            break;
            default: {
                viewHolder = null;
            }
            break;
        }
        // Stores the holder even when it is null, so later calls with the same unknown key return
        // from the containsKey branch.
        viewHolderHashMap.put(pos, viewHolder);
        return viewHolder;
    }

    /**
     * 删除数据
     *
     * @param tOId 车票信息
     */
    @Override
    public void deleteData(String... tOId) {
        // Only the first id is used. Calling this with no arguments throws
        // ArrayIndexOutOfBoundsException at tOId[0].
        LogTool.d(TAG, "deleteData:" + this.mType + ", id:" + tOId[0]);
        deleteDataOrSuperx(tOId);
    }

    @Override
    public void deleteDataOrSuperx(String... tOId) {
        // Deletes only tOId[0]; any further ids are ignored.
        RailwayController.getInstance(this.mContext).deleteData(tOId[0]);
    }

    /**
     * 搭载业务开关
     *
     * @param isEnable true：开，false：关
     */
    @Override
    public void enableRailway(boolean isEnable) {
        RailwayController.getInstance(this.mContext).setRailwayEnabled(isEnable);
    }

    /**
     * 生成卡片页面
     *
     * @param bean 车票
     * @return ui view
     */
    @Override
    public Map<String, RailwayUiView> generateView(CrgecentTrainBean bean) {
        // Callers must handle three results. A null bean gives an empty map, any exception gives
        // null, and otherwise each position key maps to a view that may itself be null when
        // createView declined to build it.
        try {
            LogTool.d(TAG, "generateView");
            if (bean == null) {
                LogTool.d(TAG, "generateView bean is null");
                return new HashMap<>();
            }
            Map<String, RailwayUiView> uiViewList = new HashMap<>();

            uiViewList.put("assistant_nor_dev", createView("assistant_nor_dev", bean));
            uiViewList.put("assistant_fold_dev", createView("assistant_fold_dev", bean));
            uiViewList.put("assistant_lock_screen_dev", createView("assistant_lock_screen_dev", bean));
            uiViewList.put("assistant_flip_dev", createView("assistant_flip_dev", bean));

            // queryRomVersion returns 0 when the device ability is unavailable, so the widgets are
            // skipped in that case.
            float romVersion = AssistantCardUtils.queryRomVersion();
            if (romVersion >= 15.0F) {
                // 初始化小部件并放入结果集
                Widget42RemoteViewGenerate.getInstance(mContext).initView();
                uiViewList.put("assistant_xv42",
                        Widget42RemoteViewGenerate.getInstance(mContext).innerGenerate42View(bean));

                Widget22RemoteViewGenerate.getInstance(mContext).initView();
                uiViewList.put("assistant_xv22",
                        Widget22RemoteViewGenerate.getInstance(mContext).innerGenerate22View(bean));
            }

            return uiViewList;
        } catch (Exception exp) {
            LogTool.e(TAG, "generateView error");
            return null;
        }
    }

    /**
     * 搭载业务可用查询
     *
     * @return true：可用，false：不可用
     */
    @Override
    public boolean isRailwayAvaiable() {
        return RailwayController.getInstance(mContext).isRailwayAvaiable();
    }

    /**
     * 搭载业务绑定状态查询
     *
     * @return true：已绑定，false：未绑定
     */
    @Override
    public boolean isRailwayBind() {
        return RailwayController.getInstance(mContext).isRailwayBound();
    }

    /**
     * 搭载业务使能状态查询
     *
     * @return true：正常，false：不正常
     */
    @Override
    public boolean isRailwayEnabled() {
        return RailwayController.getInstance(mContext).isRailwayEnabled();
    }

    /**
     * 查询旧卡片是否展示
     *
     * @param departureTime 出发时间
     * @return true：展示，false：不展示
     */
    @Override
    public boolean isShowOldTrainCard(long departureTime) {
        // Checks the departure time against the train data held by the base class via
        // getTrainData.
        return RailwayController.getInstance(mContext).isShowOldTrainCard(departureTime, getTrainData());
    }

    /**
     * 绑定状态查询
     *
     * @param bindCallback 回调接口
     */
    @Override
    public void queryBindState(IBindCallback bindCallback) {
        LogTool.d(TAG, "queryBindState");
        // Queues message 1010 with the caller's callback as obj and the open id under
        // "key_userId". The base sendMessage handles it asynchronously.
        Message msg = Message.obtain();
        msg.what = 1010;

        // Message.getData creates the bundle if it is missing, so bindBundle is never null here.
        BaseBundle bindBundle = msg.getData();
        // When the ability is null, this returns without sending, so bindCallback is never
        // invoked.
        if (mAbility == null) {
            LogTool.d(TAG, "ability is null");
            return;
        }
        bindBundle.putString("key_userId", mAbility.queryOpenId());

        msg.obj = bindCallback;
        sendMessage(msg);
    }

    /**
     * 刷新界面
     */
    @Override
    public void refreshUI() {
        LogTool.d(TAG, "refreshUI");
        // Reads every stored ticket and pushes the full list to all clients, rather than sending
        // changes only.
        List<CrgecentTrainBean> beanArray = RailwayController.getInstance(mContext).queryAllDatas();
        RailwayController.getInstance(mContext).notifyAllClient(beanArray);
    }

    @Override
    public String sendRequest(String data) {
        // Always returns null; the data argument is ignored.
        return null;
    }

    /**
     * 同步数据
     */
    @Override
    public void syncRailwayNetData() {
        // Does nothing unless bound. When an IRailwayServerService is registered, it first sends a
        // ProtocolBean("bind", "1") as JSON, then queues message 1001.
        if (!RailwayController.getInstance(mContext).isRailwayBound()) {
            LogTool.e(TAG, "Railway is not bound.");
            return;
        }

        IRailwayBaseService baseService = ServiceManager.getService(IRailwayServerService.class);
        if (baseService instanceof IRailwayServerService) {
            ProtocolBean bean = new ProtocolBean("bind", "1");
            ((IRailwayServerService) baseService).callbackData(GsonTool.toJson(bean));
        }

        Message msg = Message.obtain();
        msg.what = 1001;
        sendMessage(msg);
    }

    /**
     * 解绑功能
     *
     * @param bindCallback 候调接口
     */
    @Override
    public void unbindRailway(IBindCallback bindCallback) {
        LogTool.d(TAG, "unbindRailway assistant");
        Message msg = Message.obtain();
        // Queues message 1002 and lets the base message handler carry the callback to the unbind
        // result.
        msg.what = 1002;
        msg.obj = bindCallback;
        sendMessage(msg);
    }

    /**
     * 绑定状态更新
     *
     * @param bindState auth state
     */
    @Override
    public void updateBindState(boolean bindState) {
        LogTool.d(TAG, "updateBindState");
        // Updates the controller's bind state first, before syncRailwayNetData reads
        // isRailwayBound from the same controller.
        RailwayController.getInstance(mContext).updateBindState(bindState);
        if (bindState) {
            syncRailwayNetData();
        } else {
            RailwayController.getInstance(mContext).clear();
            if (getCallback() != null) {
                getCallback().callbackViews(null);
            }
        }

        // Runs in both branches, after the sync request or after the clear and null-view callback,
        // so the auth state is always reported last.
        if (getCallback() != null) {
            getCallback().callbackAuthState(bindState);
        }
    }
}
