/*
 * Debug screen that drives WatchBindManager: it binds to a typed MAC, optionally with a mocked
 * user state, and can unbind, disconnect and trigger a time sync. Bind log lines from
 * ChannelDebugControl channel 102 and connection-state changes reach the UI through a Handler on
 * the main looper. Message 1 appends a log line to the list, and message 100 refreshes the status
 * text from connectState. init registers the connection callback, the debug listener and this
 * activity as bind callback, and onDestroy removes all three before calling super.
 */
package com.vivo.health.devices.watch.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoModule;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.bt.BluetoothUtil;
import com.vivo.health.lib.debug.ChannelDebugControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/devices/bind_test")
public class BindDebugActivity extends BaseActivity implements WatchBindManager.IBindCallback {

    private static final String TAG = BindDebugActivity.class.getSimpleName();

    /**
     * Created by initHandler on the main looper so list and text updates run on the UI thread,
     * whatever thread the callbacks come from.
     */
    protected Handler handler;

    private ListView listView;
    private List<Map<String, Object>> dataList;
    private SimpleAdapter adapter;

    private String[] listKeys = new String[]{"数据"};
    /**
     * Prefilled into the MAC field by init so a bind can start without typing.
     */
    String defaultMac = "FF:FF:FF:08:8C:06";

    private TextView connStatusView;
    /**
     * Last state from connectionCallback: 0 connected, -2 disconnected, -1 disconnecting, 1
     * connecting, as updateConnectStatus labels them.
     */
    private int connectState;

    private EditText macInput;

    Switch mockStateSwitch;
    EditText mockStateInput;

    private WatchBindManager bindManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_test;
    }

    @Override
    public void init() {
        super.init();
        bindManager = WatchBindManager.getInstance();
        bindManager.addConnectionCallback(connectionCallback);

        listView = (ListView) findViewById(R.id.lv_list);
        macInput = (EditText) findViewById(R.id.mac_addr);
        connStatusView = (TextView) findViewById(R.id.demo_conn_status_tv);

        mockStateSwitch = (Switch) findViewById(R.id.mock_user_state_switch);
        mockStateInput = (EditText) findViewById(R.id.mock_user_state_et);

        dataList = new ArrayList<Map<String, Object>>();
        // Each list row is a map whose "data" entry is shown in sensor_data_tv.
        adapter = new SimpleAdapter(this, dataList, R.layout.sensor_data_listitem, new String[]{"data"}, new int[]{R.id.sensor_data_tv});
        listView.setAdapter(adapter);

        initHandler();

        macInput.setText(defaultMac);
        // Registered after initHandler because the listener posts straight to handler.
        ChannelDebugControl.getInstance().addDebugMsgListener(102, debugMsgListener);
        bindManager.addBindCallback(this);
    }


    /**
     * May be called off the UI thread, so the text is wrapped in message 1 and handed to the
     * main-looper handler rather than touching the list directly.
     */
    private ChannelDebugControl.OnDebugMsgListener debugMsgListener = new ChannelDebugControl.OnDebugMsgListener() {
        @Override
        public void onDebugMsg(int type, String msg) {
            Message processMessage = new Message();
            processMessage.what = 1;
            processMessage.obj = msg;
            handler.sendMessage(processMessage);
        }
    };

    /**
     * Button handler. An empty MAC stops with a toast. With the mock switch on, the state text
     * must parse as an integer: "2" sets mock state 2 before startBind, while "abc" shows a toast
     * and nothing starts.
     */
    public void bind(View view){
        String mac = macInput.getEditableText().toString();
        if(TextUtils.isEmpty(mac)){
            showToast("mac不能为空");
            return;
        }
        if (mockStateSwitch.isChecked()) {
            int state;
            try {
                state = Integer.valueOf(mockStateInput.getEditableText().toString());
            } catch (NumberFormatException e) {
                showToast("状态必须为数字");
                return;
            }
            bindManager.setMockUserState(state);
        }
        bindManager.startBind(mac);
    }

    /**
     * The result arrives through IUnbindCallback: 0 is success and any other code is failure. Both
     * outcomes are logged at error level and shown as a toast.
     */
    public void unbind(View view){
        bindManager.unbind(new WatchBindManager.IUnbindCallback() {
            @Override
            public void onUnbindResultCallback(int errorCode) {
                if (errorCode == 0){
                    Log.e(TAG, "unbind SUCCESS");
                    showToast("解绑成功");
                } else {
                    Log.e(TAG, "unbind failed");
                    showToast("解绑失败");
                }
            }
        });
    }

    /**
     * This callback only logs the state reported for the disconnect; it does not change
     * connectState.
     */
    public void disconnect(View view){
        bindManager.disconnect(new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int state) {
                Log.e(TAG, "disconnect onConnectionStateChange:" + BluetoothUtil.getBluetoothStateMsg(state));
            }
        });
    }

    /**
     * syncTime runs on a new plain thread, off the UI thread, and its result is not shown here.
     */
    public void getDeviceInfo(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfoModule.getInstance().syncTime();
            }
        }).start();
    }

    /**
     * Only success gives feedback; failure codes and process updates are ignored by this screen.
     */
    @Override
    public void onBindResultCallback(String mac, int errorCode) {
        if (errorCode == 0){
            showToast("绑定成功");
        }
    }

    @Override
    public void onBindProcessCallback(String mac, int process) {
    }

    /**
     * State values other than the four handled ones leave the text unchanged.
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
     * State 0 is logged at debug level and any other state at warning level; every state is then
     * applied.
     */
    private IConnectionStateChangeCallback connectionCallback = new IConnectionStateChangeCallback() {
        @Override
        public void onConnectionStateChange(int state) {
            String msg = "state change state:" + Util.toConnectionStateStr(state);
            if (state == 0) {
                Log.d(TAG, msg);
            } else {
                Log.w(TAG, msg);
            }
            applyConnectionState(state);
        }
    };

    @Override
    public void onDestroy() {
        ChannelDebugControl.getInstance().removeDebugMsgListener(102, debugMsgListener);
        bindManager.removeBindCallback(this);
        bindManager.removeConnectionCallback(connectionCallback);
        super.onDestroy();
    }

    /**
     * connectState is written before message 100 is sent, so the handler reads the new value when
     * it refreshes the text.
     */
    private void applyConnectionState(int state) {
        showToast(BluetoothUtil.getBluetoothStateMsg(state));
        this.connectState = state;
        handler.sendEmptyMessage(100);
    }

    /**
     * The new row is appended and notifyDataSetChanged makes the adapter redraw from dataList.
     */
    private void appendMessage(Message msg) {
        String data = (String) msg.obj;
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("data", data);
        dataList.add(listItem);
        adapter.notifyDataSetChanged();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper(), new ActionCallback());
    }

    /**
     * Exceptions are caught and logged so a bad message cannot crash the main thread. Returning
     * true marks every message as handled, unknown ids included.
     */
    class ActionCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                int msgId = msg.what;
                switch (msgId) {
                    case 1:
                        appendMessage(msg);
                        break;
                    case 100:
                        updateConnectStatus();
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "ActionCallback, exception : " + e + ", stopConnect()");
            }

            return true;
        }
    }
}
