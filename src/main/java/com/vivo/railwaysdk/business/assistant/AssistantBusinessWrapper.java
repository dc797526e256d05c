/*
 * Implements the assistant business on top of DefaultBusinessWrapper. It turns train beans into
 * card views for several device layouts, adds two widget views on newer ROMs, and forwards state
 * queries and changes to the ChinaRailwayController instance for the context. Data bundles, source
 * notices, bind-state queries and unbinding are wrapped as Messages with distinct what codes and
 * handed to sendToHandler. Of these, only bundles and source notices are gated on the bound state.
 * Card view holders are created lazily per card key and cached, so later calls for a key reuse the
 * same holder.
 */
package com.vivo.railwaysdk.business.assistant;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.ICardViewHolder;
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.RailwayEnvironmentConfig;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.FtDeviceUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AssistantBusinessWrapper extends DefaultBusinessWrapper {

    /**
     * Holders by card key, filled by getCardViewHolder. A key it does not recognise is stored with
     * a null value, so later lookups for that key also return null without trying again.
     */
    public HashMap<String, ICardViewHolder> cardViewHolders = new HashMap<>();

    public AssistantBusinessWrapper(BusinessType businessType, IModuleCallback iModuleCallback, Context context, @NotNull IChinaRailwayDevAbility ability) {
        super(businessType, iModuleCallback, context, ability);
    }

    /**
     * Returns null when no holder exists for the key or when TrainBeanUtils.isValidTrain rejects
     * the bean. Otherwise the bean's fields are copied into the view's setters as they stand:
     * recognizeId goes to setTitle, trainNo to setArriveText, depStation to setDateText and so on.
     * The holder then inflates and binds the views for that key.
     */
    public final ChinaRailwayUiView createView(String cardKey, ChinaRailwayBean chinaRailwayBean) {
        ChinaRailwayUiView remoteMainView = new ChinaRailwayUiView();
        ArrayList<View> arrayList = new ArrayList<>();
        ICardViewHolder cardViewHolder = getCardViewHolder(cardKey);
        if (cardViewHolder == null) {
            LogTool.d("AssistantBusinessWrapper", "createView norViewHolder is null");
            return null;
        } else if (!TrainBeanUtils.isValidTrain(chinaRailwayBean)) {
            LogTool.d("AssistantBusinessWrapper", "not valid train, not creat card");
            return null;
        } else {
            remoteMainView.setTitle(chinaRailwayBean.recognizeId);
            remoteMainView.setStartTime(System.currentTimeMillis());
            remoteMainView.setArriveText(chinaRailwayBean.trainNo);
            remoteMainView.setDateText(chinaRailwayBean.depStation);
            remoteMainView.setUpdateTime(chinaRailwayBean.depTime);
            remoteMainView.setButtonText(chinaRailwayBean.arrStation);
            remoteMainView.setExpireTime(chinaRailwayBean.arrTime);
            remoteMainView.setDepTime(TrainTicketHelper.getTrainSuperXRemoveTime(chinaRailwayBean));
            remoteMainView.setFooter(chinaRailwayBean.statusCode);
            // The fold key falls through into the nor branch, so both produce up to four views in
            // this order: main, main share, sec, sec share. The lock screen and flip keys produce
            // one view each, and any other key adds none.
            switch (cardKey) {
                case "assistant_fold_dev":
                case "assistant_nor_dev":
                    try {
                        // Each inflate-and-bind has its own try, so a failing view is logged and
                        // skipped while the remaining ones are still added.
                        arrayList.add(cardViewHolder.bindCardView("assistant_main", cardViewHolder.inflateCardView(this.context, "assistant_main", chinaRailwayBean), chinaRailwayBean, false));
                    } catch (Exception e) {
                        LogTool.e("AssistantBusinessWrapper", "mainView excp:" + e);
                    }
                    // The main type is inflated a second time and bound with isShareCard true. The
                    // share copy is therefore a separate View instance, not the one bound for
                    // display.
                    try {
                        arrayList.add(cardViewHolder.bindCardView("assistant_main", cardViewHolder.inflateCardView(this.context, "assistant_main", chinaRailwayBean), chinaRailwayBean, true));
                    } catch (Exception e2) {
                        LogTool.e("AssistantBusinessWrapper", "mainShareView excp:" + e2);
                    }
                    try {
                        arrayList.add(cardViewHolder.bindCardView("assistant_sec", cardViewHolder.inflateCardView(this.context, "assistant_sec", chinaRailwayBean), chinaRailwayBean, false));
                    } catch (Exception e3) {
                        LogTool.e("AssistantBusinessWrapper", "secView excp:" + e3);
                    }
                    try {
                        arrayList.add(cardViewHolder.bindCardView("assistant_sec", cardViewHolder.inflateCardView(this.context, "assistant_sec", chinaRailwayBean), chinaRailwayBean, true));
                        // The break in the try and the one in the catch both leave the switch, so
                        // a failure here still ends the branch.
                        break;
                    } catch (Exception e4) {
                        LogTool.e("AssistantBusinessWrapper", "secShareView excp:" + e4);
                        break;
                    }
                case "assistant_lock_screen_dev":
                    try {
                        arrayList.add(cardViewHolder.bindCardView("assistant_lock_screen_dev", cardViewHolder.inflateCardView(this.context, "assistant_lock_screen_dev", chinaRailwayBean), chinaRailwayBean, false));
                        break;
                    } catch (Exception e5) {
                        LogTool.e("AssistantBusinessWrapper", "lockScreenView excp:" + e5);
                        break;
                    }
                case "assistant_flip_dev":
                    try {
                        // The flip layout is inflated with FtDeviceUtils.getFlipContext(context)
                        // instead of the wrapper's own context.
                        arrayList.add(cardViewHolder.bindCardView("assistant_flip_dev", cardViewHolder.inflateCardView(FtDeviceUtils.getFlipContext(this.context), "assistant_flip_dev", chinaRailwayBean), chinaRailwayBean, false));
                        break;
                    } catch (Exception e6) {
                        LogTool.e("AssistantBusinessWrapper", "flipView excp:" + e6);
                        break;
                    }
                default:
                    break;
            }
            // The list can be short or empty if inflation failed; the view is still returned
            // non-null in that case.
            remoteMainView.setViews(arrayList);
            return remoteMainView;
        }
    }

    /**
     * Returns the cached holder for a key, creating it on first use: fold, nor, lock screen and
     * flip each get their own holder class. containsKey is checked instead of the value, so a
     * cached null for an unknown key is returned directly without rebuilding.
     */
    public final ICardViewHolder getCardViewHolder(String cardKey) {
        if (this.cardViewHolders.containsKey(cardKey)) {
            return this.cardViewHolders.get(cardKey);
        }
        AbstractCardViewHolder lockscreenCardViewHolder = null;
        switch (cardKey) {
            case "assistant_fold_dev":
                lockscreenCardViewHolder = new FoldCardViewHolder();
                break;
            case "assistant_nor_dev":
                lockscreenCardViewHolder = new AssistantCardViewHolder();
                break;
            case "assistant_lock_screen_dev":
                lockscreenCardViewHolder = new LockscreenCardViewHolder();
                break;
            case "assistant_flip_dev":
                lockscreenCardViewHolder = new FlipCardViewHolder();
                break;
            default:
                break;
        }
        // The entry is stored even when it is null, so an unknown key runs the switch only once.
        this.cardViewHolders.put(cardKey, lockscreenCardViewHolder);
        return lockscreenCardViewHolder;
    }

    @Override
    public void setRailwayEnabled2(boolean isEnable) {
        ChinaRailwayController.getInstance(this.context).setRailwayEnabled(isEnable);
    }

    @Override
    public void callbackNoInstallApp() {
        LogTool.i("AssistantBusinessWrapper", "callbackNoInstall12306App getCallback() = " + getModuleCallback());
        // The event goes to the module callback only when one is set; otherwise it is logged and
        // dropped.
        if (getModuleCallback() != null) {
            getModuleCallback().callbackNoInstallApp();
        }
    }

    @Override
    public void queryRailwayBindState(IBindCallback iBindCallback) {
        LogTool.d("AssistantBusinessWrapper", "queryChinaRailwayBindState");
        // Sends what 1010 with the callback as obj, so the callback travels with the message and
        // gets no result from this method directly. When devAbility is null the method returns
        // before sending, and the callback hears nothing from this call.
        Message obtain = Message.obtain();
        obtain.what = 1010;
        // On a fresh Message, getData creates an empty Bundle when none is attached, so putString
        // below always has somewhere to write.
        Bundle data = obtain.getData();
        IChinaRailwayDevAbility iChinaRailwayDevAbility = this.devAbility;
        if (iChinaRailwayDevAbility == null) {
            LogTool.d("AssistantBusinessWrapper", "ability is null");
            return;
        }
        data.putString("key_userId", iChinaRailwayDevAbility.queryOpenId());
        obtain.obj = iBindCallback;
        sendToHandler(obtain);
    }

    @Override
    public boolean hasBindCache2() {
        return ChinaRailwayController.getInstance(this.context).hasBindCache();
    }

    @Override
    public void deleteData(String... strArr) {
        LogTool.d("AssistantBusinessWrapper", "deleteData:" + this.businessType + ", id:" + Arrays.toString(strArr));
        // A null array ends the call here; null or empty single ids are skipped later in
        // deleteDataOrSuperx. Example: deleteData("a", "", null) deletes only "a".
        if (strArr == null) {
            return;
        }
        deleteDataOrSuperx(strArr);
    }

    @Override
    public void deleteDataOrSuperx(String... strArr) {
        // Each non-empty id is passed to the controller's deleteData in array order, one call per
        // id.
        for (String str : strArr) {
            if (!TextUtils.isEmpty(str)) {
                ChinaRailwayController.getInstance(this.context).deleteData(str);
            }
        }

    }

    @Override
    public void sendBundle(Bundle bundle) {
        // While the railway is not bound, bundles are dropped with only a log line. Otherwise they
        // go to the handler as what 1001, with the bundle as the message data.
        if (!ChinaRailwayController.getInstance(this.context).isRailwayBound()) {
            LogTool.d("AssistantBusinessWrapper", "Railway is not bound.");
            return;
        }
        Message obtain = Message.obtain();
        obtain.what = 1001;
        obtain.setData(bundle);
        sendToHandler(obtain);
    }

    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean chinaRailwayBean) {
        try {
            LogTool.d("AssistantBusinessWrapper", "generateView");
            if (chinaRailwayBean == null) {
                LogTool.d("AssistantBusinessWrapper", "generateView bean is null");
                return new HashMap<>();
            }
            Map<String, ChinaRailwayUiView> hashMap = new HashMap<>();
            hashMap.put("assistant_nor_dev", createView("assistant_nor_dev", chinaRailwayBean));
            hashMap.put("assistant_fold_dev", createView("assistant_fold_dev", chinaRailwayBean));
            hashMap.put("assistant_lock_screen_dev", createView("assistant_lock_screen_dev", chinaRailwayBean));
            hashMap.put("assistant_flip_dev", createView("assistant_flip_dev", chinaRailwayBean));
            // queryRomVersion gives 0.0 when the version cannot be read, so those cases never get
            // the widget entries. Example: ROM 14.5 yields four entries and ROM 15.0 yields six.
            if (AssistantCardUtils.queryRomVersion() >= 15.0f) {
                // initView is called right before each generateView on the getInstance object, the
                // same order getUIView follows.
                Widget42RemoteViewGenerate.getInstance(this.context).initView();
                hashMap.put("assistant_xv42", Widget42RemoteViewGenerate.getInstance(this.context).generateView(chinaRailwayBean, new RailwayEnvironmentConfig()));
                Widget22RemoteViewGenerate.getInstance(this.context).initView();
                hashMap.put("assistant_xv22", Widget22RemoteViewGenerate.getInstance(this.context).generateView(chinaRailwayBean, new RailwayEnvironmentConfig()));
            }
            return hashMap;
        } catch (Exception unused) {
            LogTool.e("AssistantBusinessWrapper", "generateView error");
            return null;
        }
    }

    @Override
    public boolean isRailwayBound2() {
        return ChinaRailwayController.getInstance(this.context).isRailwayBound();
    }

    @Override
    public void refreshUI() {
        LogTool.d("AssistantBusinessWrapper", "refreshChinaRailwayUI");
        // Handler.post defers the query and notifyAllClient to the controller's handler, so
        // refreshUI returns before any client is notified.
        ChinaRailwayController.getInstance(this.context).getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<ChinaRailwayBean> queryAllDatas = ChinaRailwayController.getInstance(AssistantBusinessWrapper.this.context).queryAllDatas();
                ChinaRailwayController.getInstance(AssistantBusinessWrapper.this.context).notifyAllClient(queryAllDatas);
            }
        });
    }

    @Override
    public boolean isBoundItOnceBefore() {
        return ChinaRailwayController.getInstance(this.context).isBoundItOnceBefore();
    }

    @Override
    public boolean isChinaRailwayEnabled() {
        return ChinaRailwayController.getInstance(this.context).isChinaRailwayEnabled();
    }

    @Override
    public boolean isShowOldTrainCard(long nowTime) {
        // The beans checked against nowTime come from this wrapper's getTrainData, not from the
        // controller's queryAllDatas.
        return ChinaRailwayController.getInstance(this.context).isShowOldTrainCard(nowTime, getTrainData());
    }

    @Override
    public ChinaRailwayUiView getUIView(int widgetSize, String recognizeId, RailwayEnvironmentConfig config) {
        if (this.businessType != BusinessType.ASSISTANT) {
            LogTool.w("AssistantBusinessWrapper", "getUIView the client is not allowed to call this api :" + this.businessType);
            return null;
        } else if (!ChinaRailwayController.getInstance(this.context).isRailwayBound()) {
            LogTool.w("AssistantBusinessWrapper", "getUIView Railway sdk is not bound.");
            return null;
        } else {
            List<ChinaRailwayBean> queryAllDatas = ChinaRailwayController.getInstance(this.context).queryAllDatas();
            if (queryAllDatas == null || queryAllDatas.isEmpty()) {
                LogTool.w("AssistantBusinessWrapper", "getUIView beans is null");
                return null;
            }
            for (ChinaRailwayBean chinaRailwayBean : queryAllDatas) {
                if (chinaRailwayBean != null && TextUtils.equals(chinaRailwayBean.recognizeId, recognizeId)) {
                    if (widgetSize == 42) {
                        Widget42RemoteViewGenerate.getInstance(this.context).initView();
                        return Widget42RemoteViewGenerate.getInstance(this.context).generateView(chinaRailwayBean, config);
                    } else if (widgetSize != 22) {
                        return null;
                    } else {
                        Widget22RemoteViewGenerate.getInstance(this.context).initView();
                        return Widget22RemoteViewGenerate.getInstance(this.context).generateView(chinaRailwayBean, config);
                    }
                }
            }
            return null;
        }
    }

    @Override
    public void notifySource(String source) {
        // Source notices are sent only while bound, as what 1011 with the string under the key
        // "source". A null source is still put into the bundle.
        if (!ChinaRailwayController.getInstance(this.context).isRailwayBound()) {
            LogTool.d("AssistantBusinessWrapper", "Railway is not bound.");
            return;
        }
        Message obtain = Message.obtain();
        obtain.what = 1011;
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        obtain.setData(bundle);
        sendToHandler(obtain);
    }

    @Override
    public void updateAuthCode2(String authCode) {
        ChinaRailwayController.getInstance(this.context).updateAuthCode(authCode);
    }

    @Override
    public boolean isChinaRailwayAvailable() {
        return ChinaRailwayController.getInstance(this.context).isChinaRailwayAvaiable();
    }

    @Override
    public void updateBindState(boolean bindState) {
        LogTool.d("AssistantBusinessWrapper", "updateChinaRailwayBindState:" + bindState);
        // The controller saves the state and notifies clients first. On unbinding, it then clears
        // the controller's data and sends null views to the module callback, and only after that
        // reports the auth state. A host therefore sees its cards emptied before it hears
        // bindState false. With true, nothing is cleared and only callbackAuthState fires.
        ChinaRailwayController.getInstance(this.context).saveBindStateAndNotifyClient(bindState);
        if (!bindState) {
            ChinaRailwayController.getInstance(this.context).clear();
            if (getModuleCallback() != null) {
                getModuleCallback().callbackViews(null);
            }
        }
        if (getModuleCallback() != null) {
            getModuleCallback().callbackAuthState(bindState);
        }
    }

    @Override
    public void callbackNotSupportedAppVersion() {
        LogTool.i("AssistantBusinessWrapper", "callbackNotSupported12306AppVersion getCallback() = " + getModuleCallback());
        if (getModuleCallback() != null) {
            getModuleCallback().callbackNotSupportedAppVersion();
        }
    }

    @Override
    public void unbindRailway(IBindCallback iBindCallback) {
        // Unlike sendBundle and notifySource, there is no bound check here. The request is always
        // sent as what 1002, with the callback as obj.
        LogTool.d("AssistantBusinessWrapper", "unbindRailway assistant");
        Message obtain = Message.obtain();
        obtain.what = 1002;
        obtain.obj = iBindCallback;
        sendToHandler(obtain);
    }
}
