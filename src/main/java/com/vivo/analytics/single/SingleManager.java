/*
 * Sends single events either at once or in stored batches, and refreshes the remote configuration
 * at most once a day. reportImmediately uploads an event by itself when its configured type is 0
 * and otherwise queues it with ReportDispatcher. saveEvent writes an event's JSON to
 * SingleDbAdapter, and reportFromDb later posts the stored tasks as one batch. Each early exit of
 * reportFromDb calls finishSingleRequest on ReportDispatcher, and a successful batch passes its
 * records to ReportDispatcher.deleteSingleEvents.
 */
package com.vivo.analytics.single;

import android.content.Context;

import com.vivo.analytics.database.SingleDbAdapter;
import com.vivo.analytics.report.ReportDispatcher;
import com.vivo.analytics.request.DataRequestExecutor;
import com.vivo.analytics.request.UrlHelper;
import com.vivo.analytics.util.ConfigCache;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.JsonUtils;
import com.vivo.analytics.util.NetworkUtils;
import com.vivo.analytics.util.TimeFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SingleManager {
	
	/**
	 * One shared instance, created under the static lock; the context given on the first call is
	 * the one kept, and later contexts are ignored.
	 */
	private static SingleManager instance;
	private final ConfigManager config;
    private final static Object lock = new Object();
    private final HashMap<String, String> commonParams = new HashMap();
    private String userId;
	final Context context;
	
	private SingleManager(Context context) {
		this.context = context;
		this.config = ConfigManager.getInstance(context);
		UrlHelper.addDeviceParams(context, commonParams);
	}
	
	public static SingleManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SingleManager(context);
            }
            return instance;
        }
    }
	
	/**
	 * Returns the live map, so changes made through it appear in later payloads and config
	 * requests.
	 */
	public final HashMap<String, String> getCommonParams() {
        return this.commonParams;
    }
	
	/**
	 * Only clears expired stored records; nothing is uploaded.
	 */
	public final void flushEvents() {
        SingleDbAdapter.getInstance(context).clearExpiredRecords();
    }
	
	public final void refreshConfig() {
		ConfigCache.getInstance(context).refresh();
        Long lastRequestTime = ConfigCache.getInstance(context).getLastRequestTime();
        EventLogger.logInfo("SingleManager", "lastTIme: " + TimeFormat.format(lastRequestTime.longValue()));
        EventLogger.logInfo("SingleManager", "curtime: " + TimeFormat.format(System.currentTimeMillis()));
		// The absolute gap means a stamp up to a day ahead of the clock also counts as recent;
		// e.g. a stamp 2 hours in the future gives 7,200,000, which is at most 86,400,000, so the
		// request is skipped.
		if (Math.abs(System.currentTimeMillis() - lastRequestTime.longValue())
				<= 24 * 60 * 60 * 1000) {
			EventLogger.logInfo("SingleManager",
					"get config info less than one day !!!!");
			return;
		}
        String url = this.config.getConfigUrl();
        // commonParams go out as the request's parameters, and SingleConfigCallback stores the
        // reply.
        DataRequestExecutor.submitRequest(context, url, commonParams,new SingleConfigCallback(this), 3);
    }
	
	public final void reportImmediately(SingleEvent eventEntity) {
        if (eventEntity == null) {
            EventLogger.logError("SingleManager", "SingleEvent is null....");
            return;
        }
        // 上传总开关是否开启
        if (config.isReportForbidden()) {
            EventLogger.logInfo("SingleManager", "report data is forbid");
            return;
        }
        /*
         * 不允许上传的eventID
         */
        if (config.isBlackEvent(eventEntity.getEventId())) {
            EventLogger.logError("SingleManager", "eventID is black eventID......");
            return;
        }
        // Events without a configured type default to 0 and are sent right away; any other type is
        // queued with ReportDispatcher.
        int eventType = config.getEventType(eventEntity.getEventId(), 0);
        EventLogger.logInfo("SingleManager", "reportSingleImmeData eventID : " + eventEntity.getEventId() + " eventType: " + eventType);
        if (eventType == 0) {
            String url = config.getImmediateUrl();
            JSONObject data = new JSONObject();
            // The single event is wrapped in a one-element "tasks" array beside the "common"
            // device parameters, the same shape as a batch upload.
            JSONArray info = new JSONArray();
            JSONObject eventJson = buildEventJson(eventEntity);
            info.put(eventJson);
            try {
                data.put("tasks", info);
                data.put("common", mapToJson(commonParams));
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataRequestExecutor.requestData(context, url, data.toString(),
                    new SingleReportCallback(this, eventEntity, url),
                    3);
        } else {
            ReportDispatcher.getInstance().queueSingle(eventEntity);
        } 
    }
	
	/**
	 * Stores without the switch or blacklist checks; reportFromDb applies both when it reads the
	 * rows back.
	 */
	public final void saveEvent(SingleEvent event) {
        SingleDbAdapter eventStorage = SingleDbAdapter.getInstance(context);
        JSONObject eventRecord = buildEventJson(event);
        EventLogger.logInfo("SingleManager", "addEvent() enter , event:"
                + event.getEventId());
        eventStorage.addReportTask(eventRecord.toString());
    
    }
	
	/**
	 * Same fields as the monitor event JSON but without the network operator; nothing in this
	 * class assigns userId, so "userid" is left out while it stays null.
	 */
	private JSONObject buildEventJson(SingleEvent eventInfo) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("userid", userId);
            eventJson.put("nt", NetworkUtils.getNetworkType(context));
            eventJson.put("event_time",
                    String.valueOf(System.currentTimeMillis()));
            eventJson.put("duration", eventInfo.getDuration());
            eventJson.put("start_time", eventInfo.getStartTime());
            eventJson.put("event_id", eventInfo.getEventId());
            Map<String, String> params = eventInfo.getParams();
            if (null != params) {
                JSONObject obj = mapToJson(params);
                EventLogger.logInfo("SingleManager", "paramsObject is not null");
                eventJson.put("params", obj);
            }
            if (ConfigManager.isDebug) {
            	eventJson.put("report_type",
                        eventInfo.getReportType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson;
    }
	
	/**
	 * Returns null for a null map, or when any put throws.
	 */
	private static JSONObject mapToJson(Map<String, String> map) {
        if (map == null) {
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
	
	public final void reportFromDb() {
	    // 如果总开关不允许上传，则需重置数据库
	    if (config.isReportForbidden()) {
	        EventLogger.logInfo("SingleManager", "reportSingleDataFromDB() is forbid");
	        SingleDbAdapter.getInstance(context).reset();
	        ReportDispatcher.getInstance().finishSingleRequest();
	        return;
	    }
        // Delay type 1 allows a batch only when getNetworkState returns 1; otherwise the rows stay
        // stored and the request is finished.
        if (config.getDelayType() == 1) {
            int connectivityType = NetworkUtils.getNetworkState(context);
            if (connectivityType != 1) {
                EventLogger.logInfo("SingleManager", "reportSingleDataFromDB() is forbid by delaytype-- ");
                ReportDispatcher.getInstance().finishSingleRequest();
                return;
            }
        }
        String url = config.getUploadUrl();
        
        SingleDbAdapter singleDb = SingleDbAdapter.getInstance(this.context);
        ArrayList<EventRecord> mInfoList = singleDb.querySingleTasks2();
        if (null != mInfoList && mInfoList.size() > 0) {
        	EventLogger.logInfo("SingleManager", "mInfoList size: " + mInfoList.size());
            JSONArray info = new JSONArray();
            for (int i = 0; i < mInfoList.size(); i++) {
                EventRecord t = mInfoList.get(i);
                String taskString = t.getContent();
                EventLogger.logInfo("SingleManager", "i: " + i + " taskString: " + taskString);
                try {
                	JSONObject taskJson  = new JSONObject(taskString);
                	String eventID = JsonUtils.getString("event_id", taskJson);
                	// Blacklisted and unparsable rows are deleted at once and left out of the
                	// batch.
                	if (config.isBlackEvent(eventID)) {
                	    EventLogger.logError("SingleManager", "eventID: " + eventID + " is black eventID.....");
                	    singleDb.deleteTaskById(t.getRecordId());
                	} else {
                	    info.put(taskJson);
                	}
                } catch (JSONException e) {
                	EventLogger.logErrorWithCause("SingleManager", "eventID: " + taskString, e);
                    singleDb.deleteTaskById(t.getRecordId());
                    ReportDispatcher.getInstance().finishSingleRequest();
                    e.printStackTrace();
                }
            }
            EventLogger.logInfo("SingleManager", "info: " + info);
            JSONObject data = new JSONObject();

            try {
                data.put("tasks", info);

                JSONObject common = mapToJson(commonParams);
                EventLogger.logInfo("SingleManager", "common: "
                        + common);
                data.put("common", common);
            } catch (JSONException e) {
                EventLogger.logErrorWithCause("SingleManager", "put json error", e);
                ReportDispatcher.getInstance().finishSingleRequest();
                e.printStackTrace();
            }
            EventLogger.logInfo("SingleManager", "data: " + data.toString());
            // The callback gets every queried row, including any deleted above.
            DataRequestExecutor.requestData(context,url, data.toString(), new SingleUploadCallback(this, mInfoList), 3);
        } else {
        	EventLogger.logInfo("SingleManager", "reportSingleDataFromDB(), mInfoList is null.... ");
            ReportDispatcher.getInstance().finishSingleRequest();
        }
    }
	
	/**
	 * A list of one is deleted by id. Longer lists are deleted by start-time range using only the
	 * first and last entries, so the list must be in start-time order; start times 100, 150, 300
	 * give the range 100 to 300. Start times must parse as longs, and an empty list throws at
	 * get(0).
	 */
	public final void deleteEvents(ArrayList<EventRecord> mInfoList) {
        if (mInfoList.size() == 1 ) {
            SingleDbAdapter.getInstance(context).deleteTaskById(mInfoList.get(0).getRecordId());
        } else {
            long firstStartTime = Long.parseLong(mInfoList.get(0).getStartTime());
            long lastStartTime = Long.parseLong(mInfoList.get(mInfoList.size() - 1).getStartTime());
            SingleDbAdapter.getInstance(context).deleteTasksInRange(firstStartTime, lastStartTime);
        }
    }
	
	
}
