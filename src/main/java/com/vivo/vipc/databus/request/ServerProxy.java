/*
 * Lets a Server answer requests from other processes through content-change notifications and a
 * shared byte Storage. A caller stores a parcelled Param and notifies a Uri under this server's
 * authority. onChange filters and parses that Uri, then onReceive, on the bus executor, takes the
 * bytes, unparcels them, runs process against the Server, stores the parcelled Response in this
 * server's Storage under a fresh key and notifies the caller's client Uri with that key. The
 * Server's name, storage key and package name are fixed at construction and shared by every
 * request.
 */
package com.vivo.vipc.databus.request;

import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Bus;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;
import com.vivo.vipc.internal.utils.LogUtils;

/**
 * a proxy class for {@link Server},used to wrap a Server
 * with the ability to communicate with other processes.
 */

public class ServerProxy extends ContentObserver implements Bus {

    @NonNull
    private Uri serverUri;
    @NonNull
    private Server server;
    @NonNull
    private String schema;
    @NonNull
    private String storage;
    private String authority;
    private UriMatcher uriMatcher;

    private ServerProxy(Server server) {
        // No Handler is passed, so onChange is not posted to a looper and runs on the thread that
        // delivers the change; onReceive moves the real work onto the bus executor.
        super(null);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        this.server = server;
        schema = server.getServerName();
        BusUtil.checkString(schema, "the schema of server can not be null");
        storage = server.getStorageKey();
        BusUtil.checkString(storage, "the storage of server can not be null");
        String pkgName = server.getPkgName();
        BusUtil.checkString(pkgName, "contentProviderPkgName can not be null");
        // The server's authority is its package name plus ".vipc", e.g. package "app.demo" gives
        // "app.demo.vipc".
        authority = pkgName + ".vipc";
        serverUri = BusUtil.build(authority, schema, "data_bus_server").build();
        // 只处理发给本服务端的 Uri
        uriMatcher.addURI(serverUri.getAuthority(), serverUri.getPath(), 1);
        LogUtils.d("ServerProxy", "init--serverUri=" + serverUri);
    }

    /**
     * The "version" header must equal exactly "bus/1.0.0" for the Server to see the request; a
     * missing header or any other value yields error -4 with both versions in the message, and a
     * null from handleRequest becomes error -2.
     */
    private Response process(Param param) {
        String clientVersion = param.getHeaders().get("version");
        String serverVersion = "bus/1.0.0";

        Response response;
        if (TextUtils.equals(clientVersion, serverVersion)) {
            response = server.handleRequest(param);
            // The Param is recycled only after the Server handled it; on a version mismatch it is
            // left as is.
            param.recycle();
        } else {
            String msg = "Version incompatible : clientVersion=" + clientVersion
                    + ",serverVersion=" + serverVersion;
            LogUtils.e("ServerProxy", "process---" + msg);
            response = Response.obtainError(-4, msg);
        }

        if (response == null) {
            String msg = "the schema of Server return a null response";
            LogUtils.e("ServerProxy", msg);
            response = Response.obtainError(-2, msg);
        }

        return response;
    }

    /**
     * The query carries the schema, the action, this server's storage key, the key the Response
     * was stored under (passed in as targetKeyword) and the caller's sign.
     */
    private Uri buildClientUri(String schema, String sign, String targetKeyword
            , String toPkg, String action) {
        return BusUtil.build(toPkg, schema, "data_bus_client")
                .appendQueryParameter("schema", schema)
                .appendQueryParameter("action", action)
                .appendQueryParameter("storage", storage)
                .appendQueryParameter("keyword", targetKeyword)
                .appendQueryParameter("sign", sign)
                .build();
    }

    public static ServerProxy create(@NonNull final Server server) {
        BusUtil.checkNull(server, "server can not be null");
        return new ServerProxy(server);
    }

    // 收到请求，处理后回传结果
    public void onReceive(final String storageKey, final String authority, final String schema
            , final String sign, final String keyword) {
        // Every failure inside is only logged, so in those cases the caller gets no reply
        // notification.
        BusConfig.getScheduler().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Request bytes are read from the Storage the caller named in the Uri, while the
                // reply below goes to this server's own Storage.
                Storage storage = BusConfig.getStorage(storageKey);
                if (storage == null) {
                    LogUtils.e("ServerProxy", "onReceive--storage not found");
                    return;
                }
                byte[] data = storage.take(authority, schema, keyword);
                if (data == null) {
                    String msg = "---authority=" + authority + " schema=" + schema + " targetKeyword=" + keyword;
                    LogUtils.e("ServerProxy", "onReceive--data=null " + msg);
                    return;
                }
                Param param = (Param) ParcelHelp.getParcelable(Param.class, data);
                if (param == null) {
                    String msg = "----authority=" + authority + " schema=" + schema + " targetKeyword=" + keyword;
                    LogUtils.e("ServerProxy", "onReceive--param=null " + msg);
                    return;
                }
                Response response = process(param);
                data = ParcelHelp.parcelData(response);
                Storage storage1 = BusConfig.getStorage(ServerProxy.this.storage);
                if (storage1 == null) {
                    LogUtils.e("ServerProxy", "onReceive--storage not found");
                    return;
                }
                // The caller learns this key only through the "keyword" parameter of the client
                // Uri.
                String randomKey = BusUtil.getRandomStr(schema);
                boolean result = storage1.put(authority, schema, randomKey, data);
                LogUtils.d("ServerProxy", "onReceive---Storage result=" + result);
                // Without a successful put there is nothing for the caller to read, so no
                // notification is sent.
                if (result) {
                    Uri clientUri = buildClientUri(schema, sign, randomKey
                            , authority, "RETURN_DATA");
                    BusConfig.getApplicationContext().getContentResolver().notifyChange(clientUri, null);
                }
            }
        });
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // UriMatcher compares only authority and path, so query parameters do not affect the
        // filter.
        LogUtils.d("ServerProxy", "onChange---" + "uri=" + uri);
        // 这里要对 Uri 做一层过滤
        if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            return;
        }
        String authority = uri.getAuthority();
        String schema = uri.getQueryParameter("schema");
        String sign = uri.getQueryParameter("sign");
        String storage = uri.getQueryParameter("storage");
        String keyword = uri.getQueryParameter("keyword");

        LogUtils.d("ServerProxy", "onChange---authority:" + authority
                + ",schema:" + schema + ",fromSign:" + sign + ",keyword:" + keyword);
        // Schema, sign and storage are required; a missing keyword falls back to the sign, e.g.
        // "?schema=s&sign=abc&storage=m" is read from key "abc".
        if (TextUtils.isEmpty(schema)) {
            LogUtils.e("ServerProxy", "onChange---error schema");
            return;
        }
        if (TextUtils.isEmpty(sign)) {
            LogUtils.e("ServerProxy", "onChange--- error fromSign");
            return;
        }
        if (TextUtils.isEmpty(storage)) {
            LogUtils.e("ServerProxy", "onChange--- error storage");
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            keyword = sign;
        }
        onReceive(storage, authority, schema, sign, keyword);
    }
}
