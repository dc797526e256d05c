/*
 * Test screen, reachable by router path or go(), that drives OTA, voice-audio and device-info
 * features by hand. Views are bound by numeric ids through ButterKnife in onCreate, and a single
 * click handler dispatches on the clicked view's R.id. The actions are an OTA download from a
 * mocked version built from the typed name and MD5, an install command whose result goes to a text
 * view, and audio start, end, mock long-click, text query and error sends. They also include an
 * app upgrade notification, showing the device id, and a content provider query for the device
 * version. ASR and NLU results arrive as AudioEvent objects through an EventBus subscriber.
 */
package com.vivo.health.devices.watch.ota;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.utils.DeviceIdUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.audio.AudioBleHelper;
import com.vivo.health.devices.watch.audio.AudioEvent;
import com.vivo.health.devices.watch.audio.AudioSDKHelper;
import com.vivo.health.devices.watch.ota.ble.OTABleHelper;
import com.vivo.health.devices.watch.ota.ble.OTAInstallResponse;
import com.vivo.health.devices.watch.ota.compat.CompatUpgradeNotifyUtils;
import com.vivo.health.devices.watch.ota.service.OTAHelper;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/device/ota/TestOTAActivity")
public class TestOTAActivity extends BaseActivity {

    @BindView(8659)
    Button btnNotifyDownlaod;
    @BindView(8658)
    Button btnNotifyAlart;
    @BindView(9041)
    EditText etOtaName;
    @BindView(9040)
    EditText etOtaMd5;
    @BindView(9039)
    EditText etOtaMac;


    @BindView(8733)
    CheckBox cbOta;

    @BindView(10386)
    TextView tv_install;

    @BindView(9036)
    EditText etAudio;

    @BindView(10301)
    TextView tvAudioResult;
    @BindView(10302)
    TextView tvAudioResultNlu;


    @BindView(10383)
    TextView tv_imei;


    @BindView(10495)
    TextView tv_storage;

    public static void go(Activity from) {
        Intent intent = new Intent(from, TestOTAActivity.class);
        from.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ota_test;
    }

    @Override
    public void init() {
        newTitleBarBuilder().setTitle(R.string.update_watch).build(true);
    }


    @Subscribe
    public void onAudioResult(AudioEvent audioEvent){
        LogUtils.i("OTAModule", "TestOTAActivity onAudioResult "+audioEvent.toString());
        if(audioEvent.type == 1){
            tvAudioResult.setText("ASR:"+audioEvent.content);
        }else if(audioEvent.type == 2){
            tvAudioResultNlu.setText("NLU:"+audioEvent.content);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate; until it runs, every @BindView field is null.
        ButterKnife.bind(this);
    }

    @OnClick({8659, 8658, 8661, 8637, 8653, 8634, 8635, 8636, 8638, 8656, 8654, 8633, 8657})
    public void onViewClicked(View view){
        // Each branch below compares this id with an R.id constant; an id that matches none of
        // them does nothing.
        int id = view.getId();

        Intent i = new Intent(this, OTAActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);



        if(id == R.id.btn_notify_downlaod){

        } else if(id == R.id.btn_notify_alart){

        }else if(id == R.id.btn_ota_install) {
            // All three fields must be non-empty before an install is tried; otherwise a toast is
            // shown and nothing else happens. Only the name and MD5 feed the mocked version.
            if (TextUtils.isEmpty(etOtaName.getText().toString())
                    || TextUtils.isEmpty(etOtaMd5.getText().toString())
                    || TextUtils.isEmpty(etOtaMac.getText().toString())) {
                ToastUtil.showToast("input empty！");
                return;
            }

            OTAVersion version = OTAVersionMock.mockVersion(etOtaName.getText().toString(), etOtaMd5.getText().toString());
            // The version is set before its download starts.
            OTAHelper.getInstance().initVersion(version);
            OTAHelper.getInstance().startDownload(version);
            OTAHelper.getInstance().handStartDownload();

        }else if(id == R.id.btn_audio_start){
            // Audio is started, ended and queried through the AudioSDKHelper singleton. The NLU
            // query sends whatever text is typed, which may be empty.
            AudioSDKHelper.getInstance().startAudio();
        }else if(id == R.id.btn_audio_mock_longclick){
            AudioBleHelper.sendMockFunctionLongClick();
        }else if(id == R.id.btn_audio_end){
            AudioSDKHelper.getInstance().endAudio();
        }else if(id == R.id.btn_audio_nlu){
            AudioSDKHelper.getInstance().queryText(etAudio.getText().toString());
        } else if(id == R.id.btn_battery){
            CompatUpgradeNotifyUtils.sendAppUpgradeNotification();
        }else if(id == R.id.btn_install){

            // The install command carries a fixed version string. onSuccess writes the response
            // code to tv_install, and onError writes the exception text there.
            OTABleHelper.otaInstallToDevice("v1.0.0").subscribe(new SingleObserver<OTAInstallResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(OTAInstallResponse response) {
                    tv_install.setText("install cmd success:" + response.code);
                }

                @Override
                public void onError(Throwable e) {
                    tv_install.setText("install cmd failed:" + e.toString());
                }
            });
        }else if(id == R.id.btn_getdeviceid){
            // Shows the Android ID, or another id chosen by DeviceIdUtils, in tv_imei.
            String deviceId = DeviceIdUtils.getAndroidIDOrOtherId(TestOTAActivity.this);
            tv_imei.setText(deviceId);

        }else if(id == R.id.btn_asr_error){
            // Both error sends pass a localized message and a short code: 4 for the ASR error and
            // 5 for the NLU error.
            AudioBleHelper.sendError(ResourcesUtils.getString(R.string.loading_sever_error), (short) 4);
        }else if(id == R.id.btn_nlu_error){
            AudioBleHelper.sendError(ResourcesUtils.getString(R.string.common_server_error_nlu), (short) 5);
        }else if(id == R.id.btn_get_deviceinfo){
            Uri callUri = Uri.parse("content://com.vivo.health.deviceinfo.provider" + "/getDeviceVersion");
            // Queries the device-info provider's getDeviceVersion path with no projection,
            // selection or sort order.
            Cursor cursor = getContentResolver().query(callUri, null, null, null, null);
            if (cursor != null) {
                // Reads column 0 of the first row. An empty cursor and a null cursor both give the
                // toast "success NULL", and a non-null cursor is closed once read.
                boolean result = cursor.moveToFirst();
                ToastUtil.showToast(result ? "success:" + cursor.getString(0) : "success NULL");
                cursor.close();
            } else {
                ToastUtil.showToast("success NULL");
            }
        }
    }
}
