/*
 * Base screen for the health settings pages: a RecyclerView filled by a MultiTypeAdapter. init
 * sets up the title bar and then the adapter. setupAdapter registers the subclass binders,
 * attaches the adapter and, if needQuerySettings allows, fetches the subclass's setting from the
 * server. On pause, if the subclass's preference file has need_refresh set, it uploads
 * getSettingsJson under the key getSpName and clears the flag only after success. Subclasses
 * supply the title, binders, file name and JSON.
 */
package com.vivo.health.devices.watch.health.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleService;
import com.vivo.health.devices.watch.health.ble.HealthDataBody;
import com.vivo.health.devices.watch.health.model.WatchSettingSaveReqData;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:健康模块基础类
 */
public abstract class HealthBaseActivity extends BaseActivity {
    /**
     * Filled by the generated view binding. setupAdapter uses it, so binding must be done before
     * init.
     */
    @BindView(R2.id.rv_container)
    RecyclerView rvContainer;
    /**
     * Null until setupAdapter runs, and replaced on each setupAdapter call.
     */
    protected MultiTypeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.devices_activity_health_home;
    }

    @Override
    public void init() {
        super.init();
        setupTitleBar();
        setupAdapter();
    }

    protected abstract void setupTitleBar();

    protected void setupAdapter() {
        adapter = new MultiTypeAdapter();
        // Binders are registered before the adapter is attached, so subclasses can add items right
        // after super.setupAdapter().
        registerViewBinders();
        rvContainer.setAdapter(adapter);
        if (needQuerySettings()) {
            querySettings();
        }
    }

    protected abstract void registerViewBinders();

    /**
     * 告诉父类是否需要从服务器拉数据
     *
     * @return 是否需要从服务器拉数据
     */
    protected boolean needQuerySettings() {
        return false;
    }

    /**
     * 获取设置项在sp中存储的文件名称。
     *
     * @return sp文件名称
     */
    protected abstract String getSpName();

    /**
     * Asks for one key, getSpName(), and uses only the first returned entry.
     */
    private void querySettings() {
        List<String> keys = new ArrayList<>();
        keys.add(getSpName());
        NetworkManager.getApiService(HealthBleService.class)
                .querySetting(new HealthDataBody(keys, "testdevice"))
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver<List<HealthDataBody>>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<List<HealthDataBody>> baseResponseEntity) {
                        super.onSuccess(baseResponseEntity);
                        LogUtils.d("Watch Health setting, query settings Success!");
                        if (hasSettingData(baseResponseEntity)) {
                            onSettingLoaded(baseResponseEntity.getData().get(0).value);
                        }
                        // Runs after both success and failure, and then the whole list is redrawn.
                        onSettingsQueried();

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d("Watch Health setting, query settings failed, code = " + code + ", msg = " + msg);
                        super.onFailure(code, msg);
                        onSettingsQueried();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * A null response, null data or an empty list all count as no data.
     */
    private boolean hasSettingData(BaseResponseEntity<List<HealthDataBody>> baseResponseEntity) {
        return baseResponseEntity != null
                && baseResponseEntity.getData() != null
                && baseResponseEntity.getData().size() > 0;
    }

    /**
     * Empty hooks, overridden by subclasses that need the loaded JSON or a post-query step.
     */
    protected void onSettingLoaded(String json) {

    }

    protected void onSettingsQueried() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // A Boolean default makes getValue use getBoolean. A file that never set the flag skips
        // the upload.
        boolean needPost = (Boolean) HealthSpHelper.getInstance(getApplicationContext(), getSpName()).getValue("need_refresh", false);
        if (!needPost) {
            return;
        }
        LogUtils.d("Watch Health setting, pause and ready save updated setting to server");
        // The upload is asynchronous. A failed upload leaves need_refresh true, so the next pause
        // tries again.
        NetworkManager.getApiService(HealthBleService.class)
                .saveSetting(buildSaveRequest())
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver<HealthDataBody>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<HealthDataBody> healthDataBodyBaseResponseEntity) {
                        super.onSuccess(healthDataBodyBaseResponseEntity);
                        LogUtils.d("Watch Health setting, post updated settings Success!");
                        // getInstance selects this screen's file again before writing, since the
                        // helper's current file may have changed meanwhile.
                        HealthSpHelper.getInstance(getApplicationContext(), getSpName())
                                .commitValue("need_refresh", false);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        LogUtils.d("Watch Health setting, post updated settings failed, error code = " + code + ", msg = " + msg);
                    }
                });
    }

    /**
     * Wraps one setting, with key getSpName() and value getSettingsJson(), under a fixed device id
     * string.
     */
    private WatchSettingSaveReqData buildSaveRequest() {
        WatchSettingSaveReqData watchSettingSaveReqData = new WatchSettingSaveReqData();
        watchSettingSaveReqData.setDeviceId("testdevice");
        WatchSettingSaveReqData.SettingsBean settingsBean = new WatchSettingSaveReqData.SettingsBean();
        settingsBean.setKey(getSpName());
        settingsBean.setValue(getSettingsJson());
        List<WatchSettingSaveReqData.SettingsBean> settings = new ArrayList<>();
        settings.add(settingsBean);
        watchSettingSaveReqData.setSettings(settings);
        return watchSettingSaveReqData;
    }

    /**
     * 拼装SP文件记录的设置项成JSON字符串
     *
     * @return 获取到的Sp文件存储的设置项拼接后的JSON字符串
     */
    protected abstract String getSettingsJson();
}
