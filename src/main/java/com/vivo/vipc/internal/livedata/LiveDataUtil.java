/*
 * Moves SimpleLiveData to and from rows of the notification table. Inserts and updates go through
 * ProducerManager, with builders that map fields onto the table's reserved columns. Deletes and
 * queries go straight to the provider URI through an unstable ContentProviderClient. Version and
 * errorCode share one long column, packed by mergerInt and unpacked by separateLong2int.
 * convertLiveData reads back the columns the builders write. Provider failures are logged and
 * returned as false or null, not thrown.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.vivo.vipc.common.database.action.insert.NotificationTableInsertAction;
import com.vivo.vipc.common.database.action.update.NotificationTableUpdateAction;
import com.vivo.vipc.common.database.entity.NotificationTableEntity;
import com.vivo.vipc.common.database.tables.NotificationTable;
import com.vivo.vipc.internal.manager.AbstractManager;
import com.vivo.vipc.internal.utils.LogUtils;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.producer.api.ProducerManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * LiveData与通知表之间的读写工具方法
 */
public class LiveDataUtil {

    /**
     * 从livedata中提取string数据
     */
    private static String extractStringData(SimpleLiveData data) {
        // A null payload returns null without calling the converter.
        if (data.data == null) {
            return null;
        }
        String value = null;
        // Any exception from the conversion is swallowed, so a payload that cannot be read as a
        // string gives null.
        try {
            value=data.getDataAsString();
        } catch (Exception e) {
            // do nothing
        }
        return value;
    }

    private static byte[] extractBlobData(SimpleLiveData data) {
        if (data.data == null) {
            return null;
        }
        byte[] value = null;
        // Same as the string case: an unreadable payload yields null instead of an exception.
        try {
            value=data.getDataAsBlob();
        } catch (Exception e) {
            // do nothing
        }
        return value;
    }

    /**
     * Fills an existing object from a table row, so the argument must really be a SimpleLiveData
     * or the casts throw. The payload is the JSON content, unless that is empty and a blob exists,
     * in which case it is the blob.
     */
    public static void convertLiveData(LiveData data, NotificationTableEntity entity) {
        ((SimpleLiveData)data).data = TextUtils.isEmpty(entity.mNuwaJsonContent)&&(null!=entity.mBlobData)?entity.mBlobData:entity.mNuwaJsonContent;
        ((SimpleLiveData)data)._id = entity.mId;
        ((SimpleLiveData)data).cmd = entity.mPriority;
        ((SimpleLiveData)data).schema = entity.mNotificationId;
        ((SimpleLiveData)data).nuwaLayoutPath = entity.mReservedText0;
        ((SimpleLiveData)data).updateTime = entity.mUpdatedTime;
        ((SimpleLiveData)data).packageName = entity.mProducerPkgName;
        ((SimpleLiveData)data).fetchFromPkgName = entity.mReservedText1;
        ((SimpleLiveData)data).fetchId = entity.mReservedInt1;
        ((SimpleLiveData)data).setExpiredTime(entity.mExpiredTime);
        // Unpacks the column written by mergerInt: index 0 is version, index 1 is errorCode.
        int[] errCodeAndVersion = separateLong2int(entity.mReservedInt0);
        ((SimpleLiveData)data).version = errCodeAndVersion[0];
        ((SimpleLiveData)data).errorCode = errCodeAndVersion[1];
        ((SimpleLiveData)data).errorMsg = entity.mReservedText2;
    }

    public static boolean deleteLiveData(Context context,SimpleLiveData data, boolean withPushChangeEvent) {
        if (LogUtils.enableDebugLog()) {
            LogUtils.d(TAG,"notify: "+withPushChangeEvent + " , deleteLiveData : " + data);
        }
        // Targets the single row at the table URI plus "/" plus the row _id, and flags the call as
        // a LiveData action.
        Uri.Builder builtUpon = NotificationTable.buildTabUri(data.getPackageName()).buildUpon().appendPath("" + data._id);
        builtUpon.appendQueryParameter("arg_livedata_action", "true");
        // cmd and schema are added only when a change event should be pushed, so the provider side
        // gets them only in that case.
        if (withPushChangeEvent) {
            builtUpon.appendQueryParameter("cmd", "" + data.cmd);
            builtUpon.appendQueryParameter("schema", "" + data.schema);
        }
        Uri uri = builtUpon.build();
        boolean result = false;
        ContentProviderClient client = null;
        try{
            // acquireUnstableContentProviderClient returns null when no provider matches. The
            // delete call then throws, the generic catch handles it, and the method returns false.
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            int count = client.delete(uri, "",null);
            // Success means the provider reported at least one deleted row; zero rows gives false.
            if (count > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (DeadObjectException e) {
            LogUtils.w(TAG, "deleteLiveData: DeadObjectException="+e);
        } catch (IllegalArgumentException e) {
            LogUtils.w(TAG,"deleteLiveData: illegalArgumentException="+e);
        } catch (Exception e) {
            LogUtils.w(TAG, "deleteLiveData: exception="+e.getMessage(),e);
        } catch (UnsatisfiedLinkError e) {
            LogUtils.w(TAG,"deleteLiveData: error="+e);
         }finally {
            // The client is released on every path, including after a caught failure.
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Returns the full printed stack trace of e as text.
     */
    public static String getException(Exception e) {
        String err = "";
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            err = sw.toString();
            // The finally block still runs after this return, closing both writers.
            return err;
        } finally {
            try {
                if (sw != null) {
                    sw.close();
                }
                if (pw != null) {
                    pw.close();
                }
            } catch (IOException e2) {
            }
        }
    }

    /**
     * Returns -1 when the last path segment is not a number. A null segment also ends in
     * NumberFormatException and gives -1.
     */
    public static long getIdFromUri(Uri uri) {
        long ret = -1;
        try {
            ret = Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            // do nothing
        }
        return ret;
    }

    // 这里不会使用fetchId
    public static boolean insertLiveDataSync(ProducerManager producerManager,final Context context, final SimpleLiveData data,final int errorCode) {
        // Type 1 and expiredTime -2 are passed, so insertLiveDataSyncForFetchOnly hands a null
        // fetchId to the manager.
        return insertLiveDataSyncForFetchOnly(producerManager,context,data,1,-2,errorCode);
    }

    public static boolean insertLiveDataSyncForFetchOnly(ProducerManager producerManager,final Context context, final SimpleLiveData data,final int type,long expiredTime,final int errorCode) {
        boolean result = false;
        final String nuwaLayoutPath = data.getNuwaLayoutPath();
        final String schema = data.getSchema();
        final String jsonContent = extractStringData(data);
        final byte[] blobData = extractBlobData(data);
        Long fetchId = null;
        // Only type 2 passes data.fetchId as the lookup key to the manager; every other type
        // passes null.
        boolean fetchById = type == 2;
        if(fetchById) {
            fetchId = new Long(data.fetchId);
        }else{
            // 根据schema和cmd作为唯一id
            String uniqueKey = data.getSchema() + "-" + data.getCmd();
        }
        // The builder below stores this packed version/errorCode pair in ReservedInt0.
        final long mergerErrIntWithVersionInt = mergerInt(data.version,data.errorCode);
        // The caller's object is updated so its expiry matches the row being written.
        data.setExpiredTime(expiredTime);
        final long finalExpiredTime = expiredTime;
        // The anonymous builder can only capture final values, which is why every field was copied
        // into a final local first.
        Uri uri = producerManager.insertLiveDataNotificationSync(fetchId, schema, new AbstractManager.InsertNotifactionBuilder() {
            @Override
            public NotificationTableInsertAction build(NotificationTableInsertAction action) {
                return action.beginBuildEntity().setNuwaJsonContent(jsonContent).setDeepLink("")
                        .setReservedText0(nuwaLayoutPath).setProducerPkgName(data.getPackageName()).setReservedInt0(mergerErrIntWithVersionInt)
                        .setReservedInt1(data.fetchId).setReservedInt2(errorCode).setReservedText1(data.fetchFromPkgName)
                        .setReservedText2(data.errorMsg)
                        .setBlobData(blobData)
                        .setType(type).setPriority(data.getCmd()).setExpiredTime(finalExpiredTime).endBuildEntity();
            }

        },errorCode);

        // Success means the manager returned a URI for the inserted row.
        if (uri != null) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * errorCode goes into the high 32 bits and version into the low 32. For example, version 3 and
     * errorCode -6 give 0xFFFFFFFA00000003; masking the low word stops a negative version from
     * filling the high half.
     */
    public static long mergerInt(int value1,int value2){
        return ((long)value2 << 32 & ~0x00000000FFFFFFFFL) | (value1 & 0xFFFFFFFFL);
    }

    /**
     * The int cast keeps the low 32 bits as index 0, and the shifted high half becomes index 1. So
     * 0xFFFFFFFA00000003 gives [3, -6]. A null value throws on unboxing.
     */
    public static int[] separateLong2int(Long value){
        int[] result = new int[2];
        result[0] = (int)(value & 0xFFFFFFFF);
        result[1] = (int)((value & (~0x00000000FFFFFFFFL)) >> 32);
        return result;
    }

    /**
     * Reads one row by id. Returns null when the row is missing or the provider call fails;
     * otherwise returns a new SimpleLiveData filled by convertLiveData.
     */
    public static SimpleLiveData queryLiveData(Context context,String usercode, long id) {
        Uri uri = NotificationTable.buildTabUri(usercode, id);
        SimpleLiveData data = null;
        ContentProviderClient client = null;
        Cursor cursor = null;
        NotificationTableEntity entity = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            cursor = client.query(uri, NotificationTable.FULL_PROJECTION.getColumnNames(), "", null, null);
            // Only the first row of the cursor is used.
            if (cursor != null && cursor.moveToFirst()) {
                entity = new NotificationTableEntity(context, cursor);
            } else {
                LogUtils.w(TAG, "queryLiveData: can not find   id = " + id);
            }
        } catch (DeadObjectException e) {
            LogUtils.w(TAG, "queryLiveData: DeadObjectException="+e);
        } catch (IllegalArgumentException e) {
            LogUtils.w(TAG,"queryLiveData: illegalArgumentException="+e);
        }  catch (Exception e) {
            LogUtils.w(TAG, "queryLiveData: exception="+e.getMessage(),e);
        } catch (UnsatisfiedLinkError e) {
            LogUtils.w(TAG,"queryLiveData: error="+e);
        }finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception ex) {
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        if (entity != null) {
            // convertLiveData then overwrites the payload, error code and message given to the
            // constructor.
            data = new SimpleLiveData(null,-2,null);
            convertLiveData(data, entity);
        }
        return data;
    }

    /**
     * Rewrites row id in place and returns true only when at least one row changed. Unlike insert,
     * it stores fetchId 0, type 1 and expiry -2, and passes no errorCode to the manager.
     */
    public static boolean updateLiveDataSync(ProducerManager producerManager, final Context context, final long id, final SimpleLiveData data) {
        // Writing 0 into ReservedInt1 drops any fetchId the row held before.
        final long fetchId = 0L;
        final String schema = data.getSchema();
        final String jsonContent = extractStringData(data);
        final byte[] blobData = extractBlobData(data);
        final String nuwaLayoutPath = data.getNuwaLayoutPath();
        final long mergerErrIntWithVersionInt = mergerInt(data.version,data.errorCode);

        int count = producerManager.updateLiveDataNotificationSync(id, schema, new AbstractManager.UpdateNotifactionBuilder() {
            @Override
            public NotificationTableUpdateAction build(NotificationTableUpdateAction builder) {
                return builder.beginBuildEntity().setNuwaJsonContent(jsonContent).setDeepLink("")
                        .setReservedText0(nuwaLayoutPath).setProducerPkgName(data.getPackageName()).setReservedInt0(mergerErrIntWithVersionInt).
                                setReservedInt1(fetchId).setReservedText1(data.fetchFromPkgName)
                        .setReservedText2(data.errorMsg)
                        .setBlobData(blobData)
                        .setType(1).setPriority(data.getCmd()).
                                setExpiredTime(-2).
                                endBuildEntity();
            }
        });

        boolean result = false;
        if (count > 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    private static final String TAG = "LiveDataUtil";
}
