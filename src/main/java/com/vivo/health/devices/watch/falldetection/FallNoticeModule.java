/*
 * Answers the watch's fall-alert requests over BLE as a singleton device module. onInit registers
 * the request and response message classes, onConnected keeps the BLE client, and onRcvdMessage
 * routes the two request types to their handlers, which need that client to be set first. One
 * handler reports whether an SOS message can be sent; the other sends the SMS to the stored
 * emergency contact, adding the address when a one-shot location lookup succeeds, and replies to
 * the watch without waiting for that lookup.
 */
package com.vivo.health.devices.watch.falldetection;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.devices.watch.falldetection.ble.FallNoticeGetCanSendRequest;
import com.vivo.health.devices.watch.falldetection.ble.FallNoticeGetCanSendResponse;
import com.vivo.health.devices.watch.falldetection.ble.FallNoticeSendMsgRequest;
import com.vivo.health.devices.watch.falldetection.ble.FallNoticeSendMsgResponse;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

public class FallNoticeModule extends BaseDeviceModule {

    public static final String TAG = FallNoticeUtil.class.getSimpleName();

    private static final FallNoticeModule INSTANCE = new FallNoticeModule();

    public static FallNoticeModule getInstance() {
        return INSTANCE;
    }

    /** Forgets the emergency contact, as for a newly bound watch. */
    public void reset() {
        // Removing these keys makes FallNoticeUtil.hasEmergencyContact return false and the
        // contact getters return empty strings.
        SPUtil.remove("contact_name");
        SPUtil.remove("contact_number");
    }

    private Context context;
    private IBleClient bleClient;

    @Override
    public void onInit() {
        super.onInit();
        context = CommonInit.INSTANCE.getApplication();
        // Each request class is registered next to its response class under the same first
        // argument 3; the instanceof checks in onRcvdMessage match these request classes.
        MessageRegister.add(3, 8, FallNoticeGetCanSendRequest.class);
        MessageRegister.add(3, CommandId.HEALTH.healthResCmd8, FallNoticeGetCanSendResponse.class);
        MessageRegister.add(3, 9, FallNoticeSendMsgRequest.class);
        MessageRegister.add(3, CommandId.HEALTH.healthResCmd9, FallNoticeSendMsgResponse.class);
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo info) {
        super.onConnected(service, info);
        // The handlers below send through this client; it stays null until the first connection.
        bleClient = service.getClient();
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        // Any other message type reaches only the base class handling.
        if (message instanceof FallNoticeGetCanSendRequest) {
            handleGetCanSendRequest();
        } else if (message instanceof FallNoticeSendMsgRequest) {
            handleSendMsgRequest();
        }
    }

    private void handleGetCanSendRequest() {
        FallNoticeGetCanSendResponse response = new FallNoticeGetCanSendResponse();

        // Code 4 needs both a non-empty stored number and a SIM not reported absent or unknown;
        // anything else gives 5.
        if (FallNoticeUtil.hasEmergencyContact() && FallNoticeUtil.hasSimCard(CommonInit.INSTANCE.getApplication())) {
            response.code = 4;
            LogUtils.d(TAG, "SOS Mode Available");
        } else {
            LogUtils.d(TAG, "SOS Mode Unavailable");
            response.code = 5;
        }

        bleClient.sendMessage(response, null);
    }

    private void handleSendMsgRequest() {
        FallNoticeSendMsgResponse response = new FallNoticeSendMsgResponse();
        boolean hasSmsPermission = PermissionsHelper.isPermissionGranted(CommonInit.INSTANCE.getApplication(), Manifest.permission.SEND_SMS);
        // Without SMS permission the reply is code 1 and nothing is sent or located.
        if (!hasSmsPermission) {
            LogUtils.d(TAG, "No SMS Permission");
            response.code = 1;
            bleClient.sendMessage(response, null);
            return;
        }

        boolean hasLocationPermission = PermissionsHelper.isPermissionGranted(CommonInit.INSTANCE.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionsHelper.isPermissionGranted(CommonInit.INSTANCE.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both location permissions are required; lacking either, the message goes out at once
        // without an address.
        if (!hasLocationPermission) {
            LogUtils.d(TAG, "No Location Permission");
            FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, null));
        } else if (!FallNoticeUtil.hasEmergencyContact() || !FallNoticeUtil.hasSimCard(CommonInit.INSTANCE.getApplication())) {
            FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, null));
        } else try {
            AMapLocationClient mLocationClient = new AMapLocationClient(CommonInit.INSTANCE.getApplication());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            // A single fix is requested, so the listener runs once per lookup and each request
            // creates its own client.
            mLocationOption.setOnceLocation(true);
            //设置定位回调监听
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // A non-zero error code or an empty address sends the message
                    // without a location.
                    if (amapLocation.getErrorCode() == 0) {
                        String address = amapLocation.getAddress();
                        if (!TextUtils.isEmpty(address)) {
                            LogUtils.d(TAG, "Location Address:" + address);
                            // The sender argument is always null here, so createMsg adds only the
                            // base text and the address.
                            FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, address));
                        } else {
                            FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, null));
                        }
                    } else {
                        FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, null));
                    }
                    // Stopping and destroying inside the callback releases this client only after
                    // its one fix has been handled.
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                }
            });
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            // The location SDK refuses to start: the message goes without an address.
            LogUtils.e(TAG, "location client: " + e);
            FallNoticeUtil.sendSMS(FallNoticeUtil.createMsg(context, null, null));
        }

        // Reached on every path past the SMS permission check, right after the lookup is started,
        // so the watch gets code 0 before any SMS with an address has been sent.
        response.code = 0;
        bleClient.sendMessage(response, null);
    }

}
