package com.vivo.datashare.sport.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.vivo.datashare.sport.query.stepImpl.IStepProvider;

/**
 * Reads step counts from the system's step provider (Constants.URL_STEP). Each query names its
 * QueryType as the selection and the calling package as the only selection argument; the
 * provider answers with rows of ret_code and step_count (and hours for the hourly query). A
 * missing provider, an empty answer or a non-zero ret_code gives 0 steps, or null hours.
 */
public class StepQueryManager implements IStepProvider {
    private static final String TAG = "StepQueryManager";

    private final Context mContext;

    public StepQueryManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int queryTodayStep() {
        return queryStep(QueryType.QUERY_TODAY_STEP, mContext.getPackageName());
    }

    @Override
    public int queryNativeTodayStep(String packageName) {
        return queryStep(QueryType.QUERY_NATIVE_TODAY_STEP, packageName);
    }

    @Override
    public int queryNativeFrameWork(String packageName) {
        return queryStep(QueryType.QUERY_NATIVE_FRAMEWORK_STEP, packageName);
    }

    /**
     * The steps of each hour of today, ordered by the hours column.
     */
    @Override
    public int[] queryTodayHoursStep(String packageName) {
        try (Cursor cursor = query(QueryType.QUERY_TODAY_HOUR_STEP, packageName)) {
            if (cursor == null || !cursor.moveToFirst() || retCode(cursor) != 0) {
                return null;
            }
            int hourIndex = cursor.getColumnIndex(Constants.COL_HOUR);
            int stepIndex = cursor.getColumnIndexOrThrow(Constants.STEP_COL_NAME);
            int[] steps = new int[cursor.getCount()];
            int row = 0;
            do {
                int slot = hourIndex >= 0 ? cursor.getInt(hourIndex) : row;
                if (slot >= 0 && slot < steps.length) {
                    steps[slot] = cursor.getInt(stepIndex);
                }
                row++;
            } while (cursor.moveToNext());
            return steps;
        } catch (Exception e) {
            Log.e(TAG, "queryTodayHoursStep fail", e);
            return null;
        }
    }

    private int queryStep(int type, String packageName) {
        try (Cursor cursor = query(type, packageName)) {
            if (cursor == null || !cursor.moveToFirst() || retCode(cursor) != 0) {
                return 0;
            }
            return cursor.getInt(cursor.getColumnIndexOrThrow(Constants.STEP_COL_NAME));
        } catch (Exception e) {
            Log.e(TAG, "queryStep fail, type " + type, e);
            return 0;
        }
    }

    private Cursor query(int type, String packageName) {
        return mContext.getContentResolver().query(Uri.parse(Constants.URL_STEP), null,
                String.valueOf(type), new String[]{packageName}, null);
    }

    private static int retCode(Cursor cursor) {
        int index = cursor.getColumnIndex(Constants.COL_RETCODE);
        return index < 0 ? 0 : cursor.getInt(index);
    }
}
