/*
 * Screen that hosts the all-records ECG fragment: init sets a white immersion bar, then gets the
 * fragment from ARouter by the path /physical/ecgAllRecordFragment and places it into the
 * health_ecg_record_all container.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.physical.R;

@Route(path = "/physical/ecgAllRecordActivity")
public class HealthECGAllRecordActivity extends BaseActivity {

    public final void initExtra() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_ecg_record;
    }

    @Override
    public void init() {
        super.init();
        initImmersionbar(R.color.color_immersionBar_white);
        initExtra();
        // navigation() returns an Object here, so it is cast to the support Fragment type that the
        // support FragmentManager accepts.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/physical/ecgAllRecordFragment").navigation();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.health_ecg_record_all, fragment).commit();
    }
}
