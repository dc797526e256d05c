/*
 * Watches the content Uris of one producer's notification table and turns each change into a
 * Handler message. observe() registers this observer for one Uri per module path and remembers
 * which path each Uri belongs to. onChange(selfChange, uri) classifies the change and posts a
 * message with a SomeArgs bundle to the handler. unobserve() unregisters and forgets the paths.
 * dispose() also drops the context, handler and map, after which observe and unobserve return
 * early and onChange drops changes.
 */
package com.vivo.vipc.internal.consumer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.common.database.tables.NotificationTable;
import com.vivo.vipc.internal.utils.LogUtils;
import com.vivo.vipc.internal.utils.SomeArgs;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通知监听器
 */
public final class NotificationObserver extends ContentObserver {
    // 自增值，用于计算监听到的数量
    private AtomicInteger notifyCount = new AtomicInteger();
    private Context context;
    private String producerPkgName;
    private Handler handler;
    // 监听的通知Uri与其对应的模块路径
    private Map<Uri, String/*path*/> modulePaths;

    private NotificationObserver(@NonNull Context context, @NonNull Handler handler, @NonNull String producerPkgName){
        // ContentObserver gets no Handler of its own; the work is forwarded through the handler
        // field instead.
        super(null);
        this.context = context;
        this.producerPkgName = producerPkgName;
        this.handler = handler;
        modulePaths = new ConcurrentHashMap<>();
    }

    /**
     * Each call builds a new, unregistered observer, and observe() must run before any change is
     * delivered.
     */
    public static NotificationObserver from(@NonNull Context context, @NonNull Handler handler, @NonNull String producerPkgName){
        return new NotificationObserver(context, handler, producerPkgName);
    }

    /**
     * 解除数据监听
     */
    public void unobserve(){
        LogUtils.d("NotificationObserver","unobserve");
        if(context == null){
            LogUtils.d("NotificationObserver","unobserve context is null");
            return;
        }

        // Unregisters every Uri that was registered through this instance in one call.
        context.getContentResolver().unregisterContentObserver(this);
        if(null != modulePaths){
            modulePaths.clear();
        }
    }

    /**
     * 新增监听指定Path
     */
    public void observe(@NonNull String... modulePathList) {

        LogUtils.d("NotificationObserver","observe");
        if(context == null){
            LogUtils.d("NotificationObserver","observe context is null");
            return;
        }
        // If the producer is missing, nothing is registered and the path map stays unchanged.
        if (!VipcDbConstants.checkProducerExist(context, producerPkgName)) {
            LogUtils.d("NotificationObserver", "observe invalid producer");
            return;
        }
        ContentResolver cr = context.getContentResolver();
        for(String modulePath : modulePathList){
            LogUtils.d("NotificationObserver", "observe: modulePath=" + modulePath);
            // 构造notify可监听的Uri
            Uri uri = NotificationTable.buildNotifyUriWithModulePathSegments(producerPkgName, modulePath).build();
            LogUtils.d("NotificationObserver","observe: uri=" + uri);

            if(modulePaths != null){
                // The path is stored before registering, so a change arriving right after
                // registration can already find it.
                modulePaths.put(uri, modulePath);
            }
            // With notifyForDescendants set to true, changes on Uris below this one are delivered
            // too, which is why onChange matches by path prefix.
            cr.registerContentObserver(uri, true, this);
        }
    }

    public void dispose(){
        LogUtils.d("NotificationObserver","dispose");
        // This must come before context is cleared, because unobserve needs the context.
        unobserve();
        if(context != null) {
            context = null;
        }
        if(handler != null){
            handler = null;
        }
        if(modulePaths != null){
            modulePaths = null;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // Only logs; all handling lives in the Uri-carrying overload below.
        LogUtils.e("NotificationObserver","Should never be reached.");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        LogUtils.d("NotificationObserver", "onChange: selfChange=" + selfChange + ", uri=" + uri);
        // Copied to a local so that a concurrent dispose() nulling the field cannot break the code
        // between the check and the send.
        Handler h = handler;
        if (h == null) {
            return;
        }
        long id = -1L;
        String pkgName = producerPkgName;
        String modulePath = null;
        // 未指定或无法识别的操作时使用默认消息
        int msgId = 6110;
        int dbVer = 0;
        SomeArgs args;
        /*
        先解析LiveData的数据。
         */
        String liveDataAction = uri.getQueryParameter("arg_livedata_action");
        // A LiveData change skips id and path parsing entirely and posts message 8103 with the raw
        // Uri and the producer package.
        if (!TextUtils.isEmpty(liveDataAction)) {
            LogUtils.w("NotificationObserver",  "onChange: selfChange=" + selfChange + ", uri=" + uri + " , notifyCount="+notifyCount.incrementAndGet());
            args = SomeArgs.obtain();
            args.arg1 = uri;
            args.arg2 = pkgName;
            h.obtainMessage(8103, args).sendToTarget();
            return;
        }
        /*
        再通用表格数据的解析
         */
        id = parseIdFromUri(uri);
        // Id and action together pick the message. For example, "update" with a Uri ending in /42
        // gives 6107, and one ending in a non-number gives 6106. No action, or an unknown one,
        // keeps 6110.
        String action = uri.getQueryParameter("arg_trigger_action");
        if(!TextUtils.isEmpty(action)) {
            switch (action) {
                case "insert":
                    //  判断新增的是增量还是全量
                    msgId = id != -1 ? 6105 : 6104;
                    break;

                case "update":
                    // 判断更新的是增量还是全量
                    msgId = id != -1 ? 6107 : 6106;
                    break;

                case "delete":
                    //  判断删除的是增量还是全量
                    msgId = id != -1  ? 6109 : 6108 ;
                    break;

                default:
                    break;
            }
        }

        // Local copy, for the same dispose() race as the handler.
        Map<Uri, String> paths = modulePaths;
        if (paths != null) {
            for (Map.Entry<Uri, String> entry : paths.entrySet()) {
                LogUtils.d("NotificationObserver", "onChange: key=" + entry.getKey() + ", value=" + entry.getValue());
                // The first matching prefix wins. Map order is unspecified, so with
                // overlapping prefixes the pick is arbitrary. If nothing matches, modulePath stays
                // null.
                if (matchesUri(entry.getKey(), uri)) {
                    modulePath = entry.getValue();
                    break;
                }
            }
        }

            // A missing or non-numeric dbver gives 0.
            dbVer = parseIntOrDefault(uri.getQueryParameter("dbver"), 0);
            LogUtils.d("NotificationObserver","onChange: msgId=" + msgId + "," +
                    "mPkgName=" + producerPkgName + "," + "dbVer =" + dbVer + ", id=" + id + ", modulePath=" + modulePath);
            args = SomeArgs.obtain();
            args.arg1 = id;
            args.arg2 = pkgName;
            args.arg3 = modulePath;
            args.arg4 = dbVer;

            // arg1 holds a boxed Long id, -1 when absent, and arg4 a boxed Integer, so receivers
            // must unpack those types.
            h.obtainMessage(msgId, args).sendToTarget();
    }

    /**
     * Any parse failure, including null input, returns the default.
     */
    private int parseIntOrDefault(String url, int defaultValue) {
        try {
            return Integer.parseInt(url);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 从Uri中解析id
     */
    private static long parseIdFromUri(Uri uri){
        //取uri中的最后一个字段作为id
        long id = -1L;
        // .../module/42 gives 42, while a null or non-numeric last segment leaves -1, since
        // Long.parseLong throws NumberFormatException for both.
        String lastSegments = uri.getLastPathSegment();
        try {
            id = Long.parseLong(lastSegments);
        } catch (NumberFormatException ignore) {
        }
        return id;
    }

    private boolean matchesUri(Uri complex, Uri target) {
        if (!Objects.equals(target.getScheme(), complex.getScheme())) {
            return false;
        }
        if (!Objects.equals(target.getAuthority(), complex.getAuthority())) {
            return false;
        }
        List<String> targetPathSegments = target.getPathSegments();
        List<String> sourcePathSegments = complex.getPathSegments();
        int targetSize = sourcePathSegments.size();
        if (targetPathSegments.size() < targetSize) {
            return false;
        }
        for (int i = 0; i < targetSize; i++) {
            if (!Objects.equals(targetPathSegments.get(i), sourcePathSegments.get(i))) {
                return false;
            }
        }
        return true;
    }
}
