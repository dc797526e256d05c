/*
 * Test screen, reachable through the router path on the class, with five text views that each
 * start a different medal operation when tapped. The generated binding class fills in the views.
 * onCreate then gives all five the same listener, which chooses the action by comparing the
 * clicked view with each field. The actions go to the devices service, to the medal service found
 * by route, or to the medal database helper.
 */
package com.vivo.health.devices.watch.sport.medal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.medal.MedalBaseBean;
import com.vivo.framework.bean.medal.MedalDBHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.devices.IDevicesService;
import com.vivo.health.lib.router.devices.MedalVersionSyncInterface;
import com.vivo.health.lib.router.sport.IMedalService;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/device/medal/TestActivity")
public class MedalTestActivity extends BaseActivity {

    @BindView(R2.id.medal_test_01)
    TextView textView01;

    @BindView(R2.id.medal_test_02)
    TextView textView02;

    @BindView(R2.id.medal_test_03)
    TextView textView03;

    @BindView(R2.id.medal_test_04)
    TextView textView04;

    @BindView(R2.id.medal_test_05)
    TextView textView05;

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_test;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the five fields being bound by this point; a null field would throw
        // NullPointerException here. clickListener itself already exists, since field initializers
        // run at construction, before onCreate.
        textView01.setOnClickListener(clickListener);
        textView02.setOnClickListener(clickListener);
        textView03.setOnClickListener(clickListener);
        textView04.setOnClickListener(clickListener);
        textView05.setOnClickListener(clickListener);
    }


    /**
     * Shared by all five views. It is a field so that onCreate can pass the same instance to each
     * of them.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Compares by identity with the bound fields; a view that matches none of them does
            // nothing.
            if (v == textView01) {
                LogUtils.i(TAG,"textView01");
                BusinessManager.getService(IDevicesService.class).testMedalSync();
            } else if (v == textView02) {
                LogUtils.i(TAG,"textView02");
                BusinessManager.getService(IDevicesService.class).sendMedalAchieved(100, 1674040005, 2, true, null);
            } else if (v == textView03) {
                LogUtils.i(TAG,"textView03");
                // 20 fake medals pushed to the watch
                List<MedalBaseBean> medals = new ArrayList<>();
                // Ids run from 10001 to 10020 and names from "Medal Test:0" to "Medal Test:19", so
                // each bean is distinct; every other argument is the same for all twenty.
                for (int i = 0; i < 20; i++) {
                    MedalBaseBean medalDbBean = new MedalBaseBean(Long.valueOf(10001 + i), "","Medal Test:" + i, "Test123", 1, 2
                            , 1674040005000L, 1674140005000L,
                            "step", 2, 123.0, null, null, null, "https://medal.example", "1231323232", "https://medal.example/12",
                            "1212324343", "1234", 0, 0.0, 0, 0, 0,"","");
                    medals.add(medalDbBean);
                }
                // The whole list goes in one call, together with a callback that receives a
                // message id.
                BusinessManager.getService(IDevicesService.class).syncMedalList(medals, new MedalVersionSyncInterface() {
                    @Override
                    public void onSyncResult(int msgId) {

                    }
                });

            } else if(v == textView04) {
                ((IMedalService)ARouter.getInstance().build("/sport/medalservice").navigation()).checkMedals();
            } else if(v == textView05) {
                MedalDBHelper.Companion.getInstance().getAllMedalsUnReaded();
            }
        }
    };
}
