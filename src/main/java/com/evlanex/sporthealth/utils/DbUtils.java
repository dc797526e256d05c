/*
 * Reads devices from the content provider at Constants.deviceUri and maps each row onto a
 * DeviceInfo. One method fetches the first row matching a uid. The other fetches all rows matching
 * an openid and keeps only those whose feature mask marks them as sport devices through
 * FeatureSupportEnum. Both look up column indexes by name once per query and close the cursor in a
 * finally block on every path. Both log failures rather than rethrow them, so callers get null or
 * a partial result instead of an exception.
 */
package com.evlanex.sporthealth.utils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evlanex.sporthealth.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static final String TAG = "DbUtils";

    /**
     * 查询设备
     */
    public static DeviceInfo queryDeviceWithDeviceUid(Context context, String deviceUid) {
        // A null or empty uid returns null without touching the content resolver.
        if (TextUtils.isEmpty(deviceUid)) {
            return null;
        }
        Cursor cursor = null;
        try {
            String where = "uid=?";
            // deviceUid is already a non-empty String here, so String.valueOf returns it
            // unchanged.
            String[] whereArgs = {String.valueOf(deviceUid)};
            // A null projection requests every column; the uid is bound through whereArgs rather
            // than concatenated into the where string.
            cursor = context.getContentResolver().query(Constants.deviceUri, null, where, whereArgs, null);
            // Only the first matching row is read and any further rows with the same uid are
            // ignored; when there is no row, control falls through to the null return at the end.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the provider lacks; any exception raised
                // while reading the row is logged in the catch below, and the method then returns
                // null.
                int openidIndex = cursor.getColumnIndex("openid");
                int cpOpenidIndex = cursor.getColumnIndex("cp_openid");
                int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                int cpDeviceTypeIndex = cursor.getColumnIndex("cp_device_type");
                int productIdIndex = cursor.getColumnIndex("product_id");
                int uidIndex = cursor.getColumnIndex("uid");
                int parentDeviceIdIndex = cursor.getColumnIndex("parent_device_id");
                int statusIndex = cursor.getColumnIndex("status");
                int logoUrlIndex = cursor.getColumnIndex("logo_url");
                int categoryIndex = cursor.getColumnIndex("category");
                int seriesIndex = cursor.getColumnIndex("series");
                int deviceKindIndex = cursor.getColumnIndex("device_kind");
                int classIdIndex = cursor.getColumnIndex("class_id");
                int classNameIndex = cursor.getColumnIndex("class_name");
                int nameIndex = cursor.getColumnIndex("name");
                int nameEnIndex = cursor.getColumnIndex("name_en");
                int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                int manufacturerNameIndex = cursor.getColumnIndex("manufacturer_name");
                int featureSupportIndex = cursor.getColumnIndex("feature_support");
                int extraJsonIndex = cursor.getColumnIndex("extra_json");

                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setOpenid(cursor.getString(openidIndex));
                deviceInfo.setCpOpenid(cursor.getString(cpOpenidIndex));
                deviceInfo.setCpDeviceType(cursor.getString(cpDeviceTypeIndex));
                deviceInfo.setProductId(cursor.getString(productIdIndex));
                deviceInfo.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                deviceInfo.setUid(cursor.getString(uidIndex));
                deviceInfo.setParentDeviceId(cursor.getString(parentDeviceIdIndex));
                // status, class_id and feature_support are read as numbers; every other column is
                // read as a string, which may be null and is stored as such.
                deviceInfo.setStatus(cursor.getInt(statusIndex));
                deviceInfo.setLogoUrl(cursor.getString(logoUrlIndex));
                deviceInfo.setCategory(cursor.getString(categoryIndex));
                deviceInfo.setSeries(cursor.getString(seriesIndex));
                deviceInfo.setDeviceKind(cursor.getString(deviceKindIndex));
                deviceInfo.setClassId(cursor.getLong(classIdIndex));
                deviceInfo.setClassName(cursor.getString(classNameIndex));
                deviceInfo.setName(cursor.getString(nameIndex));
                deviceInfo.setNameEn(cursor.getString(nameEnIndex));
                deviceInfo.setManufacturerId(cursor.getString(manufacturerIdIndex));
                deviceInfo.setManufacturerName(cursor.getString(manufacturerNameIndex));
                deviceInfo.setFeatureSupport(cursor.getInt(featureSupportIndex));
                deviceInfo.setExtraJson(cursor.getString(extraJsonIndex));
                // The DeviceInfo is returned from inside try; the finally block still closes the
                // cursor before the caller receives it.
                return deviceInfo;
            }
        } catch (Exception e) {
            // Failures are logged, not rethrown; control then reaches the final return null.
            LogUtils.e(TAG, "[queryDeviceWithDeviceUid] e:", e);
        } finally {
            if (cursor != null) {
                // Close errors are swallowed so that an exception thrown in finally cannot replace
                // the value already being returned.
                try {
                    cursor.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return null;
    }

    /**
     * 获取设备列表
     */
    public static List<DeviceInfo> loadDeviceList(Context context, String uid) {
        // The parameter is bound to the openid column in the query below, not to uid.
        String[] args = {uid};
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Constants.deviceUri, null, "openid=?", args, null);
            if (cursor != null) {
                // A null cursor and a query with zero rows both return null, while rows that exist
                // but include no sport device give an empty list; callers must handle both
                // results.
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // moveToFirst is still checked after a positive count; if it fails, the
                        // loop is skipped and the empty list is returned.
                        LogUtils.d(TAG, "cursor = " + cursor.getCount());
                        // Column indexes are looked up once before the loop and reused for every
                        // row.
                        int openidIndex = cursor.getColumnIndex("openid");
                        int cpOpenidIndex = cursor.getColumnIndex("cp_openid");
                        int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                        int cpDeviceTypeIndex = cursor.getColumnIndex("cp_device_type");
                        int productIdIndex = cursor.getColumnIndex("product_id");
                        int uidIndex = cursor.getColumnIndex("uid");
                        int parentDeviceIdIndex = cursor.getColumnIndex("parent_device_id");
                        int statusIndex = cursor.getColumnIndex("status");
                        int logoUrlIndex = cursor.getColumnIndex("logo_url");
                        int categoryIndex = cursor.getColumnIndex("category");
                        int seriesIndex = cursor.getColumnIndex("series");
                        int deviceKindIndex = cursor.getColumnIndex("device_kind");
                        int classIdIndex = cursor.getColumnIndex("class_id");
                        int classNameIndex = cursor.getColumnIndex("class_name");
                        int nameIndex = cursor.getColumnIndex("name");
                        int nameEnIndex = cursor.getColumnIndex("name_en");
                        int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                        int manufacturerNameIndex = cursor.getColumnIndex("manufacturer_name");
                        int featureSupportIndex = cursor.getColumnIndex("feature_support");
                        int extraJsonIndex = cursor.getColumnIndex("extra_json");

                        // Every row is fully mapped and logged before filtering, so non-sport rows
                        // are built and then dropped.
                        do {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setOpenid(cursor.getString(openidIndex));
                            deviceInfo.setCpOpenid(cursor.getString(cpOpenidIndex));
                            deviceInfo.setCpDeviceType(cursor.getString(cpDeviceTypeIndex));
                            deviceInfo.setProductId(cursor.getString(productIdIndex));
                            deviceInfo.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                            deviceInfo.setUid(cursor.getString(uidIndex));
                            deviceInfo.setParentDeviceId(cursor.getString(parentDeviceIdIndex));
                            deviceInfo.setStatus(cursor.getInt(statusIndex));
                            deviceInfo.setLogoUrl(cursor.getString(logoUrlIndex));
                            deviceInfo.setCategory(cursor.getString(categoryIndex));
                            deviceInfo.setSeries(cursor.getString(seriesIndex));
                            deviceInfo.setDeviceKind(cursor.getString(deviceKindIndex));
                            deviceInfo.setClassId(cursor.getLong(classIdIndex));
                            deviceInfo.setClassName(cursor.getString(classNameIndex));
                            deviceInfo.setName(cursor.getString(nameIndex));
                            deviceInfo.setNameEn(cursor.getString(nameEnIndex));
                            deviceInfo.setManufacturerId(cursor.getString(manufacturerIdIndex));
                            deviceInfo.setManufacturerName(cursor.getString(manufacturerNameIndex));
                            deviceInfo.setFeatureSupport(cursor.getInt(featureSupportIndex));
                            deviceInfo.setExtraJson(cursor.getString(extraJsonIndex));
                            LogUtils.d(TAG, "info = " + deviceInfo);
                            boolean isSportDevice = isSportDevice(deviceInfo);
                            if (isSportDevice) {
                                LogUtils.d(TAG, "isSportDevice, info = " + deviceInfo);
                                // List order follows the cursor's row order, since the query
                                // passes no sort order.
                                deviceInfoList.add(deviceInfo);
                            }
                        } while (cursor.moveToNext());
                    }
                } else {
                    LogUtils.d(TAG, "loadDeviceList cursor size null");
                    return null;
                }
            } else {
                LogUtils.d(TAG, "loadDeviceList cursor null");
                return null;
            }

        } catch (Exception e) {
            // the devices read so far are still returned
            LogUtils.e(TAG, "[loadDeviceList] ex:", e);
        } finally {
            // The cursor is closed on every path, including the early null return for a zero-row
            // cursor.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return deviceInfoList;
    }

    /**
     * True when the second decimal digit from the right of featureSupport has bit 1 set, i.e. the
     * tens digit is odd. For example, 13 has tens digit 1 and gives true. 105 has tens digit 0 and
     * gives false. 5 has no tens digit and gives false.
     */
    private static boolean isSportDevice(DeviceInfo device) {
        return FeatureSupportEnum.contains(device.getFeatureSupport(), FeatureSupportEnum.HEALTH_SPROTS_SUPPORT);
    }
}
