/*
 * Reads app meta-data and device facts from Build and from system services. TrainApi puts the
 * device facts into the deviceInfo JSON. ConstantManager and HttpClient use getMetaData for the
 * channel name and the value appended before hashing. Every method is static and queries the
 * system afresh on each call.
 */
package com.velriTro.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;

public class DeviceUtils {

    /**
     * Returns the string stored under key in the application's manifest meta-data. It gives null
     * when there is no meta-data bundle or no string under key, and "" when the package lookup
     * fails.
     */
    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = applicationInfo.metaData != null ? applicationInfo.metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Divides the real pixel width and height by the x and y densities to get inches per side,
     * then takes the diagonal; e.g. 1080x2400 at 400 dpi gives 2.7 in and 6.0 in, and sqrt(43.29)
     * ≈ 6.58 in.
     */
    public static float getScreenInches(Context context) {
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        DisplayMetrics trueMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(trueMetrics);

        int width = trueMetrics.widthPixels;
        int height = trueMetrics.heightPixels;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;

        double diagonalPixels = Math.sqrt(Math.pow(width / xdpi, 2) + Math.pow(height / ydpi, 2));
        return (float) diagonalPixels;
    }


    public static String getBoardName() {
        return Build.BOARD;
    }

    public static String getCpuModel() {
        // This is the first and preferred entry of the supported ABI list, such as arm64-v8a: an
        // instruction set name rather than a CPU model.
        return Build.SUPPORTED_ABIS[0];
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE + " (API level " + Build.VERSION.SDK_INT + ")";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The pixel diagonal comes from getRealMetrics, and the inches come from getScreenInches, which
     * uses real metrics. E.g. 1080x2400 over 6.58 in gives sqrt(6926400) ≈ 2632, divided ≈ 400.
     */
    public static float getScreenPpi(Context context) {
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The inches came from dividing pixels by density, so when xdpi equals ydpi the result
        // comes back to that density.
        float diagonalIn = getScreenInches(context);
        double diagonalPixels = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        return (float) (diagonalPixels / diagonalIn);
    }

    public static int getNumberOfCameras(Context context) {
        // 摄像头数量
        int numberOfCameras = 0;
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIds = cameraManager.getCameraIdList();
            numberOfCameras = cameraIds.length;
        } catch (CameraAccessException e) {
            // The checked exception is rethrown unchecked, and buildDeviceInfo's catch then turns
            // it into an empty JSON object.
            throw new RuntimeException(e);
        }
        return numberOfCameras;
    }

    public static int getNumberOfSensors(Context context) {
        // 传感器
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL counts every sensor the manager lists, including several sensors of the same
        // type.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        int numberOfSensors = sensors.size();
        return numberOfSensors;
    }
}
