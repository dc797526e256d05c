/*
 * Fetches the device list and one device's overview over the network, keeps the latest results in
 * fields, and tells the owner how each request ended with an empty message. The codes are 1 and 2
 * for list success and failure, and 3 and 4 for overview success and failure. Device list
 * responses are also written to the local database in doOnNext, which sits before the
 * RxTransformerHelper transformer, so those writes happen upstream of any thread change it
 * applies. Each subscription's disposable is handed to the base class through addDisposable. Both
 * fields stay null until their matching success message has been sent.
 */
package com.vivo.health.main.logic;

import android.content.Context;
import android.os.Handler;

import com.vivo.framework.CommonInit;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.dao.DeviceInfoBeanDao;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.main.R;
import com.vivo.health.main.api.ApiService;
import com.vivo.health.main.api.model.MainOverviewDTO;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MainLogic extends BaseLogic {

    private static final String TAG = "MainLogic";

    private List<DeviceInfoBean> deviceList;

    private MainOverviewDTO overview;

    public List<DeviceInfoBean> getDeviceList() {
        return deviceList;
    }

    public MainOverviewDTO getOverview() {
        return overview;
    }

    public MainLogic(Context context, Handler handler) {
        super(context, handler);
    }

    public void requestDeviceList() {
        NetworkManager.getApiService(MainApiService.class)
                .getDeviceList()
                // 先把设备列表存入本地数据库
                .doOnNext((Consumer<BaseResponseEntity<List<DeviceInfoBean>>>) entity -> saveDeviceList(entity))
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver<List<DeviceInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<List<DeviceInfoBean>> r) {
                        super.onSuccess(r);
                        LogUtils.d(TAG, "requestDeviceList success");
                        deviceList = r.getData();
                        sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        LogUtils.d(TAG, "requestDeviceList onFailure");
                        sendEmptyMessage(2);
                    }
                });
    }

    /**
     * Writes devices only when the response code is 0 and the data is non-null; any other code or
     * null data stores nothing, and the response still flows on to the observer. An exception
     * thrown while saving turns the stream into an error instead of a success.
     */
    private void saveDeviceList(BaseResponseEntity baseResponseEntity) throws Exception {
        if (baseResponseEntity.getCode() == 0) {
            if (baseResponseEntity.getData() != null) {
                List<DeviceInfoBean> list = (List<DeviceInfoBean>) baseResponseEntity.getData();
                for (DeviceInfoBean deviceInfoBean : list) {
                    saveDevice(deviceInfoBean);
                }
            }
        }
    }

    /**
     * Upserts by deviceId: when stored rows already carry that deviceId, the first one's primary
     * key is copied onto the bean, so greenDAO's save updates that row rather than inserting a
     * duplicate. A null bean is skipped.
     */
    private void saveDevice(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean == null) {
            return;
        }
        List<DeviceInfoBean> queryList = CommonInit.INSTANCE.getDaoSession2().getDeviceInfoBeanDao().queryBuilder().where(DeviceInfoBeanDao.Properties.deviceIdProperty.eq(deviceInfoBean.getDeviceId())).list();
        if (queryList != null && queryList.size() > 0) {
            deviceInfoBean.setId(queryList.get(0).getId());
        }
        CommonInit.INSTANCE.getDaoSession2().getDeviceInfoBeanDao().save(deviceInfoBean);
    }

    /**
     * Requests the overview for deviceId. Code 0 stores the data and sends 3, while any other code
     * or a stream error shows the network-error toast and sends 4. On failure overview keeps its
     * previous value, so getOverview may still return an earlier device's result.
     */
    public void requestOverview(String deviceId) {
        NetworkManager.getApiService(ApiService.class)
                .getGeneralStat(deviceId)
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver<MainOverviewDTO>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<MainOverviewDTO> t) {
                        if (t.getCode() == 0) {
                            overview = t.getData();
                            sendEmptyMessage(3);
                        } else {
                            ToastUtil.showToast(R.string.loading_network_error);
                            sendEmptyMessage(4);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.loading_network_error);
                        sendEmptyMessage(4);
                    }
                });
    }
}
