/*
 * Buffers monitor events in a local database and uploads them in batches, with MonitorWorker
 * messages driving each step. Events enter through addEvent2 and are stored as JSON text. A report
 * message makes reportFromDb read up to the batch size, drop blacklisted or unreadable rows, wrap
 * the rest with device parameters and post them. The upload callback then sends message 105 to
 * delete the sent rows or calls onRequestFinished, and every path of reportFromDb ends in one of
 * these, so the worker's in-flight flag is always cleared.
 */
package com.vivo.analytics.monitor;

import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.vivo.analytics.database.MonitorDbAdapter;
import com.vivo.analytics.request.DataRequestExecutor;
import com.vivo.analytics.request.UrlHelper;
import com.vivo.analytics.single.EventRecord;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.JsonUtils;
import com.vivo.analytics.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MonitorManager {

	private MonitorDbAdapter eventStorage;
	/**
	 * Package-visible so MonitorUploadCallback can post its result message to this same worker.
	 */
	MonitorWorker worker;
	private final MonitorConfig config;
	private final Context context;
	/**
	 * Nothing in this class assigns userId, so it stays null and JSONObject.put leaves the
	 * "userid" key out of each event.
	 */
	private String userId;
	private final HashMap<String, String> commonParams = new HashMap();
	public MonitorManager(Context context) {
        this.context = context;
        // config has to exist before worker.init, which reads the report delay through
        // getDelayReportTime.
        this.config = new MonitorConfig(this.context);
        
        this.eventStorage = new MonitorDbAdapter(context);
        UrlHelper.addDeviceParams(context, commonParams);
        
        worker = new MonitorWorker();
        worker.init(context, this);

        Message msg = Message.obtain();
        // Message 101 has the worker call scheduleReport, trimming rows left from earlier runs.
        msg.what = 101;
        worker.sendMessage(msg);
	}
	
	/**
	 * Hands the cap and expiration to the storage trim; it starts no upload.
	 */
	public final void scheduleReport() {
		eventStorage.trimRecords(config.getMaxSize(), config.getDataExpiration());
	}
	
	/**
	 * Returns true only once the event is stored, and the worker uses that result to flush or
	 * schedule. A null event, a closed upload switch or a blacklisted id each return false before
	 * anything is written.
	 */
	public final boolean addEvent2(SingleEvent eventEntity) {
        if (eventEntity == null) {
            EventLogger.logError("MonitorManager", "SingleEvent is null....");
            return false;
        }
        // 上传总开关是否开启
        if (config.isReportForbidden()) {
            EventLogger.logInfo("MonitorManager", "report data is forbid");
            return false;
        }
        /*
         * 不允许上传的eventID
         */
        if (config.isBlackEvent(eventEntity.getEventId())) {
            EventLogger.logError("MonitorManager", "eventID is black eventID......");
            return false;
        }
        JSONObject eventRecord = buildEventJson(eventEntity);
        EventLogger.logInfo("MonitorManager", "addEvent() enter , event:"
                + eventEntity.getEventId());
        eventStorage.addRecord(eventRecord.toString());
        scheduleReport();
        
        return true;
    }

	private JSONObject buildEventJson(SingleEvent eventInfo) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("userid", userId);
            eventJson.put("nt", NetworkUtils.getNetworkType(context));
            TelephonyManager mTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = null;
            if (null != mTelephonyManager) {
                // 网络运营商
                operator = mTelephonyManager.getNetworkOperatorName();
            }
            // When there is no telephony service, operator stays null and put drops the "non" key.
            eventJson.put("non", operator);
            // event_time is the moment this JSON is built, which can differ from the event's own
            // start_time.
            eventJson.put("event_time",
                    String.valueOf(System.currentTimeMillis()));
            eventJson.put("duration", eventInfo.getDuration());
            eventJson.put("start_time", eventInfo.getStartTime());
            eventJson.put("event_id", eventInfo.getEventId());
            Map<String, String> params = eventInfo.getParams();
            if (null != params) {
                JSONObject obj = mapToJson(params);
                EventLogger.logInfo("MonitorManager", "paramsObject is not null");
                eventJson.put("params", obj);
            }
            if (ConfigManager.isDebug) {
            	eventJson.put("report_type", eventInfo.getReportType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson;
    }
	
	/**
	 * Returns null for a null map, and also when any put throws, rather than a partial object.
	 */
	private static JSONObject mapToJson(Map<String, String> map) {
        if (null == map) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
	
	protected final void reportFromDb() {
        EventLogger.logInfo("MonitorManager", "reportMonitorDataFromDB() enter -- ");
        // With uploads switched off, every stored record is cleared rather than kept, and the
        // request is marked finished so the worker accepts the next report message.
        if (config.isReportForbidden()) {
            eventStorage.clearAll();
            onRequestFinished();
            return;
        }
        final String requestUrl = config.getUrl();
        JSONArray info = new JSONArray();
        // At most upSize records (50 by default) go into one batch.
        ArrayList<EventRecord> mInfoList = eventStorage.queryRecords(config.getUpSize());
        if (null != mInfoList && mInfoList.size() > 0) {
            EventLogger.logInfo("MonitorManager", "mInfoList size: " + mInfoList.size());
            for (int i = 0; i < mInfoList.size(); i++) {
                EventRecord t = mInfoList.get(i);
                String taskString = t.getContent();
                EventLogger.logInfo("MonitorManager", "i: " + i + " taskString: "
                        + taskString);
                try {
                	JSONObject taskJson  = new JSONObject(taskString);
                	String eventID = JsonUtils.getString("event_id", taskJson);
                	// Blacklisted and unparsable rows are deleted at once so they are not read
                	// again in the next batch.
                	if (config.isBlackEvent(eventID)) {
                	    EventLogger.logError("MonitorManager", "eventID: " + eventID + " is black eventID.....");
                	    eventStorage.deleteRecord(t.getRecordId());
                	} else {
                	    info.put(taskJson);
                	}
                } catch (JSONException e) {
                	EventLogger.logErrorWithCause("MonitorManager", "eventID: " + taskString, e);
                    eventStorage.deleteRecord(t.getRecordId());
                    e.printStackTrace();
                }
            }
            // If every row was dropped, nothing is sent; finishing here clears the worker's
            // in-flight flag, without which later 104 messages would be ignored.
            if (info.length() <= 0) {
            	EventLogger.logInfo("MonitorManager", "reportMonitorDataFromDB(), mInfoList is null.... ");
                onRequestFinished();
                return;
            }
            EventLogger.logInfo("MonitorManager", "info: " + info);
            JSONObject data = new JSONObject();

            try {
                data.put("tasks", info);

                JSONObject common = mapToJson(commonParams);
                EventLogger.logInfo("MonitorManager", "common: "
                        + common);
                data.put("common", common);
            } catch (JSONException e) {
                EventLogger.logErrorWithCause("MonitorManager", "put json error", e);
                onRequestFinished();
                e.printStackTrace();
            }
            EventLogger.logInfo("MonitorManager", "data: " + data.toString());
            // The callback gets the full queried list, including rows already deleted above, and
            // deletes them all on success.
            DataRequestExecutor.requestData(context,requestUrl, data.toString(), new MonitorUploadCallback(this, mInfoList), 
            		1);
        } else {
        	EventLogger.logInfo("MonitorManager", "reportMonitorDataFromDB(), mInfoList is null.... ");
            onRequestFinished();
        }
    }
	
	public final void onRequestFinished() {
        Message mesage = Message.obtain();
        mesage.what = 106;
        worker.sendMessage(mesage);
    }
	
	public final void requestReport() {
        Message message = Message.obtain();
        message.what = 104;
        worker.sendMessage(message);
    }
	
	/**
	 * True once the stored count reaches the batch size; with upSize 50, 49 records give false and
	 * 50 give true.
	 */
	final boolean isCacheFull() {
        long count = eventStorage.getRecordCount();
        return count >= config.getUpSize();
    }
	
	/**
	 * One record is deleted by id, and any other count goes to the list delete; the worker never
	 * calls this with an empty list.
	 */
	public final void deleteEvents(ArrayList<EventRecord> mInfoList) {
        if (mInfoList.size() == 1) {
            eventStorage.deleteRecord(mInfoList.get(0).getRecordId());
        } else {
            eventStorage.deleteRecords(mInfoList);
        }
    }
	
	public final long getDelayReportTime() {
		return config.getDelayReportTime();
	}
	

}
