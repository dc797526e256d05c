/*
 * Watches one producer's register table Uri. When a change reports that same producer's package
 * with source type 0, it posts message 5103 carrying the package to the handler. observe()
 * registers the observer and unobserve() unregisters it. dispose() also drops the context, handler
 * and Uri, so later calls return early and later changes are ignored.
 */
package com.vivo.vipc.internal.consumer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.common.database.tables.RegisterTable;
import com.vivo.vipc.internal.utils.LogUtils;
import com.vivo.vipc.internal.utils.SomeArgs;

/**
 * 注册监听器
 */
public final class RegisterObserver extends ContentObserver {
    private Context context;
    private String producerPkgName;
    private Handler handler;
    private Uri tableUri;

    private RegisterObserver(@NonNull Context context, @NonNull Handler handler, @NonNull String producerPkgName){
        super(null);
        this.context = context;
        this.producerPkgName = producerPkgName;
        this.handler = handler;
        // Computed once here; after dispose() sets it to null, observe() does nothing.
        tableUri = RegisterTable.buildTabUri(producerPkgName);
    }

    public static RegisterObserver from(@NonNull Context context, @NonNull Handler handler, @NonNull String pkgName) {
        return new RegisterObserver(context, handler, pkgName);
    }

    public void observe() {
        LogUtils.d("RegisterObserver","observe");
        if(context == null){
            LogUtils.d("RegisterObserver","observe context is null");
            return;
        }

        if (tableUri == null) {
            LogUtils.d("RegisterObserver","observe uri is null");
            return;
        }

        // If the producer is missing, nothing is registered.
        if (!VipcDbConstants.checkProducerExist(context, tableUri)) {
            LogUtils.d("RegisterObserver","observe invalid producer");
            return;
        }
        // Descendant Uris are delivered too, but onChange reads only query parameters, not the
        // path.
        context.getContentResolver().registerContentObserver(tableUri, true, this);
    }

    public void unobserve(){
        LogUtils.d("RegisterObserver","unobserve");
        if(context == null){
            LogUtils.d("RegisterObserver","unobserve context is null");
            return;
        }
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        LogUtils.e("RegisterObserver","Should never be reached.");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        LogUtils.d("RegisterObserver","onChange: selfChange=" + selfChange+", uri=" + uri + ", mProducerPkgName=" + producerPkgName);
        String lifecycleStatus = uri.getQueryParameter("arg_source_type");
        String pkgName = uri.getQueryParameter("arg_pkg_name");
        // Both query values must match: source type "0" together with this producer's package
        // triggers the poll. Any other type or package is logged and dropped, and a missing
        // parameter reads as null, which never equals "0".
        if (TextUtils.equals(lifecycleStatus, String.valueOf(0)) &&
                TextUtils.equals(pkgName, producerPkgName)) {
            LogUtils.d("RegisterObserver", "onChange: need poll producer info");
            // Local copy so that dispose() nulling the field mid-callback cannot break the send.
            Handler target = handler;
            if (target == null) {
                return;
            }
            SomeArgs args = SomeArgs.obtain();
            args.arg1 = producerPkgName;
            target.obtainMessage(5103, args).sendToTarget();
        } else {
            LogUtils.d("RegisterObserver","onChange: ignore");
        }
    }

    public void dispose(){
        LogUtils.d("RegisterObserver","dispose");
        // This runs before context is cleared, because unobserve needs the context.
        unobserve();

        if(context != null){
            context = null;
        }

        if(handler != null){
            handler = null;
        }

        if(tableUri != null){
            tableUri = null;
        }
    }
}
