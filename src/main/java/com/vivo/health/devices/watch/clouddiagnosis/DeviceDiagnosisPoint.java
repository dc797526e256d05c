/*
 * Holds one watch exception as a set of String fields and turns it into a tracking event. convert
 * copies a DiaExceptionData into the fields, hashes the message into device_stack_hash, maps the
 * stack trace to an extype code and builds fullhash from the identifying fields. toReport then
 * reads every declared field by reflection and sends the non-empty ones, except callstack, as one
 * map. test fills sample values, reports them and queues an archive for file upload keyed by
 * fullhash. fullhash has to be built after the fields it hashes are set.
 */
package com.vivo.health.devices.watch.clouddiagnosis;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.fileupload.upload.FileUploader;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MD5Utils;
import com.vivo.framework.utils.NoProguard;
import com.vivo.framework.utils.ThreadPoolExecutors;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.diagnosis.DiaExceptionData;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Field names double as report keys because toReport reads them by reflection, so renaming a field
 * renames its key. Every declared field is cast to String, so a field of another type would throw
 * ClassCastException, which is not caught.
 */
public class DeviceDiagnosisPoint implements NoProguard {

    private final static String TAG = "DeviceDiagnosisPoint";
    //============== md5 ====================================
    public String fullhash; // 需要上传的key(md5)必要
    public String device_product;  // 型号： "DPD1901" 必要
    public String device_type; // 设备类型表示编号,  1: 手表， 2:手环    必要
    public String device_os_version;    // OS 版本号: DPD1901_1.0.1 必要
    public String extype;  //异常[1-unknown 2-assert 3-softwarewatchdog 4-fault 5-hottemperature] (格式为表示编号)  必要
    //如果能取到就上传MAC地址(格式为xx:xx:xx:xx:xx)  必要
    public String device_id;
    public String device_module; //模块： 手表，手环
    public String device_stack_hash;   // 调用栈字符串的 MD5 串
    public String callstack;    //调用栈
    public String otime;    //发生时间： 1534036403222 长整形   必要
    //=================传感器===============================
    public String cpuinf_ap3; // AP3 内核版本
    public String cpuinf_bt;    //BT 内核版本
    public String cpuinf_stm32; //MCU 内核版本
    public String sensor_lcd;   //格式：0000,0000 （0-正常，1-异常）
    public String sensor_battery;   //电池   0000  (0-正常，1-异常，2-不稳定)
    public String sensor_nfc;   //Nfc（0-正常，1-异常，2-不稳定）
    //====================stm===============================
    public String sensor_psram; //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String sensor_emmc;  //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String sensor_acc;   //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String sensor_gyro;  //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String sensor_ppg;   //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String sensor_magn;  //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String sensor_bar;   //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String sensor_touch; //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String sensor_temp;  //数规则同上,但这项适用 STM32 的传感器(格式 xxxx)
    public String user_ty;


    public void toReport() {
        LogUtils.d(TAG, "toReport");
        HashMap<String, String> hashMap = new HashMap<>();
        // getDeclaredFields returns only the fields declared in the runtime class itself, not
        // inherited ones.
        Field[] fields = this.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            try {
                String value = (String) field.get(this);
                String key = field.getName();
                // Null or empty values are dropped, and callstack is left out of the map even when
                // set, though it is still logged below.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !TextUtils.equals("callstack", key)) {
                    hashMap.put(key, value);
                }
                LogUtils.d(TAG, "key：" + key + ",value:" + value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // All collected pairs go out as one event; if every field is empty, an empty map is sent.
        TrackerUtil.onSingleEvent("A89|10088", hashMap);

    }

    /**
     * Fills every reported field with fixed sample values, builds fullhash from them and reports.
     * It then queues a test archive for upload on the shared thread pool.
     */
    public void test() {
        this.cpuinf_ap3 = "ap3";
        this.cpuinf_bt = "bt";
        this.cpuinf_stm32 = "stm32";
        this.device_id = "vivocloudtestfggh";
        this.device_module = "DPD1901";
        this.device_os_version = "DPD1901_1.0.1";
        this.device_product = "DPD1901";
        this.device_type = "1";
        this.otime = System.currentTimeMillis() + "";
        this.device_stack_hash = "12141423653246";
        this.sensor_battery = "sensor_battery";
        this.sensor_emmc = "sensor_emmc";
        this.sensor_psram = "sensor_psram";
        this.sensor_nfc = "sensor_nfc";
        this.sensor_acc = "sensor_acc";
        this.sensor_gyro = "sensor_gyro";
        this.sensor_ppg = "sensor_ppg";
        this.sensor_magn = "sensor_magn";
        this.sensor_bar = "sensor_bar";
        this.sensor_touch = "sensor_touch";
        this.sensor_lcd = "sensor_lcd";
        this.sensor_temp = "sensor_temp";
        this.extype = "1";
        // Built after the identifying fields above are set and before toReport, so the hash covers
        // them and the report carries it.
        this.fullhash = buildFullHash();
        toReport();
        ThreadPoolExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String filePath = Environment.getExternalStorageDirectory() + "/test/log.zip";
                LogUtils.d(TAG, "" + filePath);
                LogUtils.d(TAG, "" + new File(filePath).exists());
                // release is called on the uploader before the archive is enqueued under fullhash.
                // The path and whether it exists are logged, but the file is enqueued either way.
                FileUploader.getInstance().release();
                FileUploader.getInstance().enqueueFile(Environment.getExternalStorageDirectory() + "/test/log.zip", fullhash);
            }
        }, 0);

    }

    /**
     * Joins a segment with an ampersand and skips null or empty segments, so no empty slot
     * appears: append("DPD1901", "") gives "DPD1901", append("DPD1901", "1") gives "DPD1901&1". A
     * null appender with a non-empty segment gives "null&..." by string concatenation.
     */
    private String append(String appender, String append) {
        if (TextUtils.isEmpty(append)) {
            return appender;
        } else {
            return appender + "&" + append;
        }
    }

    /**
     * Chains product, device id, type, OS version, extype, app version code, app version name and
     * stack hash in that order, then hashes the result with encrypt32. Reordering the calls
     * changes every hash. The version code comes from "" + int, so it always adds a segment.
     */
    private String buildFullHash() {
        String appendString;
        appendString = this.device_product;
        appendString = append(appendString, this.device_id);
        appendString = append(appendString, this.device_type);
        appendString = append(appendString, this.device_os_version);
        appendString = append(appendString, this.extype);
        appendString = append(appendString, "" + Utils.getVersionCode(BusinessAppLifecycleMgr.getApplication()));
        appendString = append(appendString, "" + Utils.getVersionname(BusinessAppLifecycleMgr.getApplication()));
        appendString = append(appendString, this.device_stack_hash);
        return MD5Utils.encrypt32(appendString);
    }

    /**
     * Copies a DiaExceptionData into this point; fields it does not set keep their earlier values.
     */
    public void convert(DiaExceptionData exceptionData) {
        this.device_product = exceptionData.deviceProduct;
        this.device_module = exceptionData.deviceModule;
        this.device_os_version = exceptionData.deviceOsVersion;
        this.device_id = exceptionData.deviceId;
        this.cpuinf_stm32 = exceptionData.cpuInfoStm32;
        this.cpuinf_ap3 = exceptionData.cpuInfoAp3;
        this.cpuinf_bt = exceptionData.cpuInfoBt;
        this.sensor_lcd = exceptionData.sensorLcd;
        this.sensor_battery = exceptionData.sensorBattery;
        this.sensor_nfc = exceptionData.sensorNfc;
        this.sensor_psram = exceptionData.sensorPsram;
        this.sensor_emmc = exceptionData.sensorEmmc;
        this.sensor_acc = exceptionData.sensorAcc;
        this.sensor_gyro = exceptionData.sensorGyro;
        this.sensor_ppg = exceptionData.sensorPpg;
        this.sensor_magn = exceptionData.sensorMagn;
        this.sensor_bar = exceptionData.sensorBar;
        this.sensor_touch = exceptionData.sensorTouch;
        this.sensor_temp = exceptionData.sensorTemp;
        // Without a message, device_stack_hash keeps what it held before, which is null on a fresh
        // object.
        if (!TextUtils.isEmpty(exceptionData.message))
            this.device_stack_hash = MD5Utils.encrypt32(exceptionData.message);
        // This is null when stackTrace is empty or names no known type.
        this.extype = WatchExceptionType.getExceptionType(exceptionData.stackTrace);
        this.otime = Long.toString(exceptionData.timestamp);
        // Built only after device_stack_hash and extype are set, because buildFullHash reads both.
        this.fullhash = buildFullHash();
        this.device_type = WatchExceptionType.defaultType; // 1手表, 2手环
        this.callstack = exceptionData.message;
        // Flattens the call stack to one line. CRLF pairs are removed first, then lone LFs, so
        // "a\r\nb\nc" becomes "abc". A null or empty message leaves an empty string.
        if (!TextUtils.isEmpty(callstack)) {
            callstack = this.callstack.replaceAll("\r\n", "");
            callstack = this.callstack.replaceAll("\n", "");
        } else {
            callstack = "";
        }
    }
}
