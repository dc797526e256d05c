/*
 * Turns single, trace and data events into JSON objects with shared fields: kind, module, id,
 * time, registered module details and the signed-in account. If TrackerConfig has a context and
 * tracking is on, it hands each event to one daemon worker thread. The worker appends the event to
 * EventStore, then drains the store in batches of up to 50. Each batch is posted as an object with
 * an events array and deleted only after an HTTP 200. Any failure stops the drain and leaves the
 * rows for the next event's attempt.
 */
package com.vivo.vcode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.net.NetworkTrafficStat;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects events while tracking is enabled: each is stored as one JSON row, then the stored rows
 * are posted in batches to the report server and deleted once it answers 200. Rows that fail to
 * upload stay for the next event. The server is read from the system property "vcode.reportUrl".
 */
public final class Tracker {
    private static final String TAG = RuleUtil.genTag(Tracker.class);
    /**
     * Used when the system property vcode.reportUrl is unset.
     */
    static final String DEFAULT_REPORT_URL = "https://vcode-report.example/report";
    private static final int BATCH = 50;
    /**
     * Applied to both connecting and reading, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * A single worker runs store writes and uploads in submission order. As a daemon it does not
     * hold the process open.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "vcode-tracker");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Created lazily on the worker from the first context seen, guarded by the class lock in
     * store().
     */
    private static EventStore sStore;
    /**
     * Volatile because sign-in may run on one thread while events are built on another.
     */
    private static volatile String sAccountId;
    private static volatile int sLoginChannel;

    private Tracker() {
    }

    /**
     * Read on every post, so changing the property redirects later uploads.
     */
    static String reportUrl() {
        return System.getProperty("vcode.reportUrl", DEFAULT_REPORT_URL);
    }

    public static boolean onSingleEvent(SingleEvent event) {
        if (event == null) {
            return false;
        }
        // Stamped with the event's own start time, not the moment of collection.
        JSONObject json = base("single", event.getModuleId(), event.getEventId(), event.getStartTime());
        put(json, "duration", event.getDuration());
        put(json, "params", toJson(event.getParams()));
        return collect(json);
    }

    public static boolean onTraceEvent(TraceEvent event) {
        if (event == null) {
            return false;
        }
        JSONObject json = base("trace", event.getModuleId(), event.getEventId(), event.getTime());
        put(json, "params", toJson(event.getParams()));
        put(json, "pierce", toJson(event.getPierceParams()));
        return collect(json);
    }

    public static boolean onDataEvent(DataEvent event) {
        if (event == null || event.getData() == null) {
            return false;
        }
        // Data events carry no time of their own, so the collection time is used. The bytes are
        // sent as Base64 without line breaks.
        JSONObject json = base("data", event.getModuleId(), event.getEventId(), System.currentTimeMillis());
        put(json, "field", event.getCustomFieldName());
        put(json, "data", Base64.encodeToString(event.getData(), Base64.NO_WRAP));
        return collect(json);
    }

    /** Later events carry the account until onAccountSignOut. */
    public static void onAccountSignIn(String accountId, int loginChannel) {
        sAccountId = accountId;
        sLoginChannel = loginChannel;
    }

    public static void onAccountSignOut() {
        sAccountId = null;
        // Zero stands for no channel; base() omits both fields anyway once the account id is
        // empty.
        sLoginChannel = 0;
    }

    private static JSONObject base(String kind, String moduleId, String eventId, long time) {
        JSONObject json = new JSONObject();
        put(json, "kind", kind);
        put(json, "module", moduleId);
        put(json, "event_id", eventId);
        put(json, "time", time);
        ModuleInfo module = TrackerConfig.getModule(moduleId);
        if (module != null) {
            put(json, "module_version", module.getVersionName());
            put(json, "module_pkg", module.getPackageName());
        }
        // A null or empty id leaves out both account and login_channel.
        if (!TextUtils.isEmpty(sAccountId)) {
            put(json, "account", sAccountId);
            put(json, "login_channel", sLoginChannel);
        }
        return json;
    }

    /**
     * A null value removes the key, so missing params or pierce maps produce no field.
     * JSONException arises only for values JSONObject rejects, such as a non-finite number; it is
     * logged and that field is skipped.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.e(TAG, "put " + key, e);
        }
    }

    private static JSONObject toJson(Map<String, String> map) {
        // A null map stays null, which makes put omit the key.
        return map == null ? null : new JSONObject(map);
    }

    private static synchronized EventStore store(Context context) {
        if (sStore == null) {
            sStore = new EventStore(context);
        }
        return sStore;
    }

    /** Dropped unless the tracker is initialised and enabled; stored and uploaded otherwise. */
    private static boolean collect(final JSONObject event) {
        final Context context = TrackerConfig.getContext();
        if (context == null || !TrackerConfig.isTrackerEnabled()) {
            LogUtil.d(TAG, "tracker off, event dropped: " + event.optString("event_id"));
            return false;
        }
        // Events without an id are refused before any work is queued.
        if (TextUtils.isEmpty(event.optString("event_id"))) {
            return false;
        }
        // True means the event was queued, not that it was stored or sent. Errors on the worker
        // are never reported back.
        EXECUTOR.execute(() -> {
            EventStore store = store(context);
            store.add(event.toString());
            // Every new event triggers a drain of the whole backlog, so batches that failed
            // earlier are retried here.
            upload(store);
        });
        return true;
    }

    private static void upload(EventStore store) {
        List<EventStore.Row> rows;
        // Re-reads the oldest rows on each pass. Deleting follows a successful post, so the loop
        // ends when the table is empty or a post fails; for example, 120 rows go out as batches of
        // 50, 50 and 20.
        while (!(rows = store.oldest(BATCH)).isEmpty()) {
            JSONArray events = new JSONArray();
            for (EventStore.Row row : rows) {
                try {
                    events.put(new JSONObject(row.content));
                } catch (JSONException e) {
                    LogUtil.e(TAG, "stored event unreadable, dropped", e);
                }
            }
            JSONObject body = new JSONObject();
            put(body, "events", events);
            if (!post(body.toString())) {
                // Stops at the first failure; this same batch is the first one read next time.
                return;
            }
            store.delete(rows);
        }
    }

    /** True when the server took the batch (HTTP 200). */
    private static boolean post(String body) {
        HttpURLConnection conn = null;
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(reportUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int code = conn.getResponseCode();
            // Reads the body to its end and discards it, using the error stream for codes of 400
            // and up. Either stream may be null.
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                if (in != null) {
                    ByteArrayOutputStream sink = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                    }
                }
            }
            // Counts only the request body as upload traffic of type 1, and only once a response
            // code has come back.
            NetworkTrafficStat.onTrafficUsed(bytes.length, 1, false);
            // Any code other than 200, even 201 or 204, counts as failure and keeps the rows.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            LogUtil.e(TAG, "upload failed, events kept", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
