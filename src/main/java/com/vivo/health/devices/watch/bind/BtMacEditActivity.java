/*
 * Debug screen for setting the Bluetooth MAC used by the file-transfer channel. init gives
 * FileTransferClientManager the application context and a null command client, then shows log
 * lines from ChannelDebugControl channels 100 and 101 through a Handler on the main looper. setMac
 * stores the typed address, re-registers the connection callback and opens the file-transfer
 * connection, and connection changes only produce toasts. onDestroy removes both debug listeners
 * and the connection callback.
 */
package com.vivo.health.devices.watch.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.util.Log;
import com.vivo.health.lib.bt.BluetoothUtil;
import com.vivo.health.lib.debug.ChannelDebugControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/devices/bind_edit_mac_address")
public class BtMacEditActivity extends BaseActivity {

    /**
     * Created by initHandler on the main looper so debug lines are appended on the UI thread.
     */
    protected Handler handler ;

    private ListView listView ;
    private List<Map<String, Object>> dataList ;
    private SimpleAdapter adapter ;

    private String[] listKeys = new String[]{"数据"} ;
    /**
     * Prefilled into the MAC field by init.
     */
    String defaultMac = "FE:B0:46:56:05:A1" ;

    private TextView connStatusView ;
    private int connectState ;

    private EditText macInput ;

    FileTransferClientManager fileTransferManager ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_mac_layout;
    }

    @Override
    public void init() {
        super.init();
        setTitle("设置BT mac地址");

        listView = (ListView) findViewById(R.id.lv_list) ;
        macInput = (EditText) findViewById(R.id.mac_addr) ;
        macInput.setText(defaultMac);

        connStatusView = (TextView) findViewById(R.id.demo_conn_status_tv) ;

        fileTransferManager = FileTransferClientManager.getInstance();
        // The context is set before initCommandBaseClient, and the application context is used
        // rather than this activity.
        fileTransferManager.setContext(getApplication());
        // The cast of null to IBleClient picks that overload of initCommandBaseClient.
        fileTransferManager.initCommandBaseClient((IBleClient) null);

        dataList = new ArrayList<Map<String, Object>>() ;
        adapter = new SimpleAdapter(this, dataList, R.layout.sensor_data_listitem, new String[]{"data"}, new int[]{R.id.sensor_data_tv});
        listView.setAdapter(adapter);

        initHandler() ;
        // One listener serves both channels, so lines from 100 and 101 land in the same list. The
        // handler must already exist because the listener posts to it.
        ChannelDebugControl.getInstance().addDebugMsgListener(101, debugMsgListener);
        ChannelDebugControl.getInstance().addDebugMsgListener(100, debugMsgListener);
        Log.e("BtMacEditActivity", " onCreate fileTransferClientManager : " + fileTransferManager);
    }

    /**
     * May be called off the UI thread, so each line is wrapped in message 1 for the main-looper
     * handler.
     */
    private ChannelDebugControl.OnDebugMsgListener debugMsgListener = new ChannelDebugControl.OnDebugMsgListener() {
        @Override
        public void onDebugMsg(int type, String msg) {
            Message processMessage = new Message();
            processMessage.what = 1;
            processMessage.obj = msg;
            handler.sendMessage(processMessage);
        }
    } ;

    /**
     * Maps connectState to a status label; any value outside 0, -2, -1 and 1 leaves the text
     * unchanged.
     */
    private void updateConnectStatus(){
        if(connectState == 0){
            connStatusView.setText("已连接");
        }else if(connectState == -2){
            connStatusView.setText("已断开");
        }else if(connectState == -1){
            connStatusView.setText("断开中...");
        }else if(connectState  == 1){
            connStatusView.setText("连接中...");
        }

    }

    /**
     * Each line becomes one map under the key "data", which matches the adapter's from-array
     * binding it to sensor_data_tv.
     */
    private void appendMessage(Message msg){
        String data = (String)msg.obj ;
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("data", data);
        dataList.add(listItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Button handler. An empty MAC stops with a toast.
     */
    public void setMac(View view){
        String devMac = macInput.getEditableText().toString() ;

        if(TextUtils.isEmpty(devMac)){
            showToast("mac不能为空");
            return ;
        }

        Log.e("BtMacEditActivity" , " connect: " + devMac);
        fileTransferManager.setMacAddress(devMac);
        // Removing before adding keeps repeated taps from registering the same callback twice.
        fileTransferManager.removeConnectionCallback(connectionCallback);
        fileTransferManager.addConnectionCallback(connectionCallback);
        fileTransferManager.createFileTransferConnection();

        // The success toast appears once the calls return; it does not wait for the connection
        // result, which comes later through connectionCallback.
        showToast("设置成功");
    }

    /**
     * Each state becomes a toast through showTransferState; connectState and the status text are
     * not touched.
     */
    private IConnectionStateChangeCallback connectionCallback = new IConnectionStateChangeCallback(){
        @Override
        public void onConnectionStateChange(int i) {
            showTransferState(i);
        }
    };

    private void showTransferState(int state){
        showToast("文件传输通道:" + BluetoothUtil.getBluetoothStateMsg(state));
    }

    @Override
    public void onDestroy() {
        ChannelDebugControl.getInstance().removeDebugMsgListener(101, debugMsgListener);
        ChannelDebugControl.getInstance().removeDebugMsgListener(100, debugMsgListener);
        // The manager is a shared instance, so the callback is removed here to stop it from
        // reaching this activity after it is destroyed.
        fileTransferManager.removeConnectionCallback(connectionCallback);
        super.onDestroy();
    }

    private void initHandler(){
        handler = new Handler(Looper.getMainLooper() , new ActionCallback()) ;
    }

    /**
     * Exceptions are caught and logged so a bad message cannot crash the main thread. Returning
     * true marks every message as handled.
     */
    class ActionCallback implements Handler.Callback{
        @Override
        public boolean handleMessage(Message msg) {
            try {
                int msgId = msg.what ;
                switch (msgId) {
                    case 1:
                        appendMessage(msg);
                        break ;
                    case 100:
                        updateConnectStatus();
                        break ;
                    default:
                        break ;
                }
            } catch (Exception e) {
                Log.e("BtMacEditActivity", "ActionCallback, exception : "+e+", stopConnect()");
            }

            return true;
        }
    }

}
