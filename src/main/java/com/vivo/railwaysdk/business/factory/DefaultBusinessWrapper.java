/*
 * Holds the shared wiring for one business type: a data processor, a view generator, a message
 * handler on its own background thread and, for client types, a connection object. Callbacks,
 * server data and reports are not handled where they arrive; each is packed into a Message with a
 * numeric code and queued on the handler, which later calls the module callback on that thread.
 * Data and view calls are passed straight to the processor and generator. The constructor must
 * create these helpers before any other method uses them.
 */
package com.vivo.railwaysdk.business.factory;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.IBusinessWrapper;
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IDataProcessor;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.api.IRailwayCallback;
import com.vivo.railwaysdk.business.api.IViewGenerator;
import com.vivo.railwaysdk.business.api.IViewProcessor;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.handler.AssistantHandler;
import com.vivo.railwaysdk.business.handler.ClientHandler;
import com.vivo.railwaysdk.business.handler.CommonHandler;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.connect.IClientConnect;
import com.vivo.railwaysdk.connect.RailwayConnect;

import java.util.List;
import java.util.Map;

/**
 * 接口实现
 */
public abstract class DefaultBusinessWrapper implements IRailwayCallback, IBusinessWrapper, IDataProcessor, IViewGenerator, IViewProcessor, IModuleCallback {
    public Context context;//上下文
    public CommonHandler handler;//消息处理
    public IClientConnect clientConnect;//连接管理类
    public BusinessType businessType;//业务类型
    public IModuleCallback moduleCallback;//模块回调
    public IDataProcessor dataProcessor;//数据处理
    public IViewGenerator viewGenerator;//视图构造
    public IChinaRailwayDevAbility devAbility;//开发能力控制

    /**
     * The order matters: dataProcessor and viewGenerator are created before the handler, and
     * clientConnect comes last so it receives a fully built wrapper. Subclass overrides of
     * initDataProcessor or initViewGenerator run before the subclass's own field initializers.
     */
    public DefaultBusinessWrapper(BusinessType businessType, IModuleCallback moduleCallback, Context context, IChinaRailwayDevAbility ability) {
        this.devAbility = ability;
        this.businessType = businessType;
        this.moduleCallback = moduleCallback;
        this.context = context;
        initDataProcessor();
        initViewGenerator(context);
        initHandler();
        // Server and null types leave clientConnect null.
        if (null != businessType && businessType.isClient()) {//client端设置连接服务管理
            clientConnect = new RailwayConnect(this);
        }
    }

    @Override
    public void callbackNotSupportedAppVersion() {

    }

    //授权状态
    @Override
    public void callbackAuthState(boolean bindState) {
    }

    @Override
    public void callbackNoInstallApp() {

    }

    @Override
    public void updateBindState(boolean isBind) {
    }

    //异常回调
    @Override
    public void callbackException(int state, Exception e) {
        // Code 1005 is read by CommonHandler, which passes arg1 as the state and obj as the
        // exception to moduleCallback.callbackException.
        Message msg = Message.obtain();
        msg.what = 1005;
        msg.arg1 = state;
        msg.obj = e;
        sendToHandler(msg);
    }

    //数据回调
    @Override
    public void callbackViews(List<Map<String, ChinaRailwayUiView>> listViews) {
        // Code 1004 makes CommonHandler pass the list to moduleCallback.callbackViews on the
        // handler thread.
        Message msg = Message.obtain();
        msg.what = 1004;
        msg.obj = listViews;
        sendToHandler(msg);
    }


    //连接断开
    @Override
    public void callbackConnectDie() {
        // Code 4 is a connection event whose kind sits in arg1: 1 is connected, 2 is disconnected
        // and 3 is a dead connection. Only ClientHandler acts on it.
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = 3;
        sendToHandler(msg);
    }

    //远端发送消息
    public void sendServerData(String data) {
        // Code 5 carries a raw JSON protocol string, which ClientHandler.handleServerData parses.
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = data;
        sendToHandler(msg);
    }

    //数据上报
    @Override
    public void reportData(DataReportBean bean) {
        // Code 1006 makes CommonHandler call moduleCallback.reportData with the bean.
        Message msg = Message.obtain();
        msg.what = 1006;
        msg.obj = bean;
        sendToHandler(msg);
    }

    //远端连接成功
    @Override
    public void callbackServiceConnected() {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = 1;
        sendToHandler(msg);
    }

    //远端连接断开
    @Override
    public void callbackServiceDisconnect() {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = 2;
        sendToHandler(msg);
    }

    @Override
    public void setRailwayEnabled2(boolean enable) {

    }

    @Override
    public void queryRailwayBindState(IBindCallback callback) {

    }

    //取消授权
    @Override
    public void unbindRailway(IBindCallback listener) {

    }

    //是否启用
    @Override
    public void callbackEnableState(boolean enableState) {

    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    //bundle信息数据
    @Override
    public void sendBundle(Bundle bundle) {

    }

    /**
     * All messages go to the single HandlerThread looper, so they are handled one at a time in the
     * order they were sent, off the caller's thread.
     */
    public void sendToHandler(Message msg) {
        handler.sendMessage(msg);
    }

    @Override
    public void init(Application application) {
        // If registration fails, error code 1 is queued and init stops before the log prefix is
        // set.
        try {
            if (devAbility != null) {
                devAbility.registerCallback(this);
            }
        } catch (Exception e) {
            LogTool.e("DefaultBusinessWrapper", "init exception:" + e);
            callbackException(1, e);
            return;
        }
        // Unlike the constructor, this line needs a non-null businessType.
        LogTool.setLogPrefix(businessType.toString() + "_ChinaTrain--");
        LogTool.d("DefaultBusinessWrapper", "init " + application);
    }

    @Override
    public void notifySource(String source) {
    }

    //位置数据
    @Override
    public void updateLocation(Location location) {
    }

    @Override
    public void deleteData(String... args) {
    }


    /**
     * data中的方法------------------------------------------
     */
    @Override
    public void updateAllDatas(List<ChinaRailwayBean> trainDatas) {
        // These data methods delegate to whatever processor initDataProcessor installed.
        dataProcessor.updateAllDatas(trainDatas);
    }

    @Override
    public List<ChinaRailwayBean> getTrainData() {
        return dataProcessor.getTrainData();
    }

    @Override
    public void addData(ChinaRailwayBean bean) {
        dataProcessor.addData(bean);
    }

    @Override
    public ChinaRailwayBean createTrainBean(String proto, String trainInfo, String stationInfo, Context context) {
        return dataProcessor.createTrainBean(proto, trainInfo, stationInfo, context);
    }

    @Override
    public void sortData(List<ChinaRailwayBean> trainDatas) {
        // A failure while sorting is logged and swallowed, so ClientHandler.buildViews goes on
        // with the list in its current order.
        try {
            dataProcessor.sortData(trainDatas);
        } catch (Exception e) {
            LogTool.e("DefaultBusinessWrapper", "sortData exception: " + e);
        }
    }

    @Override
    public void clearData() {
        dataProcessor.clearData();
    }

    @Override
    public void refreshUI() {

    }

    /**
     * viewGenerator------------------------------------------
     */

    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean trainBean) {
        return viewGenerator.generateViews(trainBean);
    }

    public IModuleCallback getModuleCallback() {
        return moduleCallback;
    }

    public Context getContext() {
        return context;
    }

    public IChinaRailwayDevAbility getDevAbility() {
        return devAbility;
    }

    /**
     * Subclasses may override this to install another processor. It runs from the constructor.
     */
    public void initDataProcessor() {
        dataProcessor = new DefDataProcessor();
    }

    public final void initHandler() {
        // Every wrapper instance starts its own thread named "ChinaRailwaySdk".
        HandlerThread handlerThread = new HandlerThread("ChinaRailwaySdk");
        handlerThread.start();
        // Server types get AssistantHandler. Any other type, including null, gets ClientHandler.
        if (businessType != null && businessType.isServer()) {
            handler = new AssistantHandler(context, businessType, moduleCallback, handlerThread.getLooper());
        } else {
            handler = new ClientHandler(context, businessType, moduleCallback, handlerThread.getLooper());
        }
    }

    public void initViewGenerator(Context context) {
        viewGenerator = new DefViewGenerator(context);
    }

    /**
     * Views do not reach moduleCallback directly. They go through callbackViews and message 1004
     * on the handler thread.
     */
    public void dispatchViews(List<Map<String, ChinaRailwayUiView>> arrayList) {
        this.callbackViews(arrayList);
    }
}
