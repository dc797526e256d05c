/*
 * Shows the details of the currently connected watch: name, model, version, series, MAC address,
 * storage, battery and a product image. onCreate reads the device record from OnlineDeviceManager,
 * fills the views, then asks AboutWatchLogic to fetch fresh battery and storage from the watch.
 * Results come back as handler messages: code 1 carries an image URL and code 2 means storage and
 * battery were updated, and handleMessage redraws just those views.
 */
package com.vivo.health.devices.watch.about;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.dao.DeviceInfoBeanDao;
import com.vivo.framework.imageloader.DisplayImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;

import java.util.List;

@Route(path = "/device/about/AboutWatchActivity")
public class AboutWatchActivity extends BaseActivity {

    @BindView(R2.id.iv_watch)
    ImageView ivWatch;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_version)
    TextView tvVersion;
    @BindView(R2.id.tv_store)
    TextView tvStore;
    @BindView(R2.id.tv_battery)
    TextView tvBattery;
    @BindView(R2.id.tv_mac)
    TextView tvMac;
    @BindView(R2.id.tv_serial)
    TextView tvSerial;
    @BindView(R2.id.tv_model)
    TextView tvModel;
    /**
     * Created in prepareLogic with this activity's handler, which is how its results reach
     * handleMessage.
     */
    private AboutWatchLogic logic;
    /**
     * Current device record; onCreate finishes the activity when it is null, so the other methods
     * assume it is set.
     */
    public DeviceInfoBean deviceInfo;
    @Override
    public void init() {
        newTitleBarBuilder()
                .setBackImgRes(R.drawable.lib_back)
                .setTitle(R.string.about_me)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener(this::onBackClick)
                .build(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through AboutWatchActivity_ViewBinding; every bound id must
        // exist in the layout from getLayoutId or the lookup throws.
        ButterKnife.bind(this);
        deviceInfo = OnlineDeviceManager.getDeviceInfo();
        if (deviceInfo != null) {
            showDeviceInfo();
            // logic is only assigned in prepareLogic, so that must have run by this point; the
            // sync reply later arrives as message code 2.
            logic.syncDeviceInfo();
        } else {
            LogUtils.e("AboutWatchActivity", "bean空错误");
            finish();
        }

    }

    private void showDeviceInfo() {
        tvName.setText(deviceInfo.getDeviceName());
        tvModel.setText(deviceInfo.getModel());
        tvVersion.setText(deviceInfo.getVersion());
        tvSerial.setText(deviceInfo.getSeries());
        tvMac.setText(deviceInfo.getMacAddress());
        // Storage reads as the free size, a slash, then the total size, each formatted by
        // Utils.calculaitonSizeString.
        tvStore.setText(Utils.calculaitonSizeString(deviceInfo.getFreeStorage()) + "/" + Utils.calculaitonSizeString(deviceInfo.getTotalStorage()));
        tvBattery.setText(
                ResourcesUtils.getString(
                        R.string.unit_percent,
                        deviceInfo.getBattry()
                )
        );
        // Image URL fallback order: the device record itself, then the DeviceInfoBean passed in
        // the intent, then the first stored row whose DeviceId matches the online device id; the
        // first non-empty URL found is written back into deviceInfo.
        DeviceInfoBean bean = (DeviceInfoBean) getIntent().getSerializableExtra(DeviceInfoBean.DEVICE_INFO_KEY);
        if (TextUtils.isEmpty(deviceInfo.getImageUrl())) {
            if (bean != null && !TextUtils.isEmpty(bean.getImageUrl())) {
                deviceInfo.setImageUrl(bean.getImageUrl());
            } else {// fall back to the stored record of the current device
                List<DeviceInfoBean> products = CommonInit.INSTANCE.getDaoSession2().getDeviceInfoBeanDao().queryBuilder().
                        where(DeviceInfoBeanDao.Properties.DeviceId.eq(OnlineDeviceManager.getDeviceId())).list();
                // Only the first matching row is consulted; an empty query leaves the URL empty
                // and no image is loaded.
                if (products != null && products.size() > 0) {
                    DeviceInfoBean b = products.get(0);
                    if (b != null && !TextUtils.isEmpty(b.getImageUrl())) {
                        deviceInfo.setImageUrl(b.getImageUrl());
                    }
                }
            }
        }
        String imageUrl = deviceInfo.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // If loading fails the view shows the shape_gray_corner drawable instead.
            DisplayImageConfig config = new DisplayImageConfig.Builder()
                    .setErrorId(R.drawable.shape_gray_corner)
                    .build();
            ImageLoaderManager.getImageLoader().displayImage(this, imageUrl, ivWatch, config);
        }
    }

    @Override
    public void prepareLogic() {
        logic = new AboutWatchLogic(this, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 comes from AboutWatchLogic.sendImageMessage; this load has no error drawable,
            // and an empty URL is ignored.
            case 1:
                String imageUrl = (String) msg.obj;
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoaderManager.getImageLoader().displayImage(this, imageUrl, ivWatch);
                }
                break;
            // Code 2 follows a sync reply; it only rereads deviceInfo, so new values appear only
            // if deviceInfo is the same object the logic updated through
            // OnlineDeviceManager.getDeviceInfo().
            case 2:
                tvStore.setText(Utils.calculaitonSizeString(deviceInfo.getFreeStorage()) + "/" + Utils.calculaitonSizeString(deviceInfo.getTotalStorage()));
                tvBattery.setText(
                        ResourcesUtils.getString(
                                R.string.unit_percent,
                                deviceInfo.getBattry()
                        )
                );
                break;
        }
        // Every message, handled or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }
}
