/*
 * Test screen in the UI process that talks to the device-process module over two channels. In init
 * it obtains an IExampleOp handler by key from CalleeManager and hands it a state callback. The
 * test button sends ActionData 100 for device 255, and the EventBus handler shows the text of
 * ActionData 101 for device 255 in the output view. The round trip relies on
 * ExampleDevProcessModule answering action 100 with action 101.
 */
package com.vivo.health.devices.watch.example.devProcess.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vivo.callee.CalleeManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.devices.process.basic.action.ActionData;
import com.vivo.framework.devices.process.basic.action.ActionSender;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.example.devProcess.ExampleStateCallback;
import com.vivo.health.devices.watch.example.devProcess.IExampleOp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Note: 多进程设备 Actvity
 */
public class ExampleActivity extends BaseActivity {


    @BindView(R.id.tv_output)
    TextView mTvOutput;

    public IExampleOp exampleOp;
    public final ExampleStateCallback stateCallback = new ExampleStateCallback() {
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_process_example_layout;
    }

    @Override
    public void init() {
        super.init();

        // 通过callee获取进程方法的实现
        exampleOp = CalleeManager.getInstance().createHandler("PROCESS_KEY_DEV",
                "KEY_EXAMPLE_OP", IExampleOp.class);

        // The null check covers createHandler returning no handler; then no callback is set, while
        // the button path over ActionSender is unaffected.
        if (exampleOp!=null){
            // 添加主线程状态更新回调
            exampleOp.setStateCallback(stateCallback);
        }

    }

    public final void setOutputText(String output){
        mTvOutput.setText(output);
    }


    /**
     * Opts this activity into the base class's EventBus handling, which onReceiveActionData
     * depends on.
     */
    @Override
    public boolean isEnableEventBus() {

        // 进程和主线程之间事件总线通信
        return true;
    }


    @OnClick(R.id.btn_test)
    public void onBtnTestClick(View view){
        LogUtils.d(ExampleActivity.class.getSimpleName(), "onBtnTestClick");

        //主线程通过进程间事件总线通信通知进程内发送蓝牙消息
        ActionData actionData = new ActionData(100);
        // Device 255 with action 100 is the pair ExampleDevProcessModule reacts to; that handler
        // does not read the "TEST" value set below.
        actionData.setDeviceId(255);

        Bundle bundle1 = new Bundle();
        bundle1.putString("TEST", "test1");
        actionData.setBundle(bundle1);
        ActionSender.getInstance().sendAction(actionData);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActionData(ActionData data){
        LogUtils.i(ExampleActivity.class.getSimpleName(), "onReceiveActionData " + data);

        // Filters to device 255, action 101, which notifyViewUpdate in the device module builds
        // with its text under "TEST".
        if(data.getDeviceId() == 255 && data.getActionId() == 101){
            setOutputText(data.getBundle().getString("TEST"));
        }
    }

}
