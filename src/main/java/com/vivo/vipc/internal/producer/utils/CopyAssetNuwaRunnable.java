/*
 * Copies one asset from the vipc assets folder to the same name under /data/bbkcore, then sets
 * that copy to mode 0644. It is a Runnable that submit hands to the shared executor's single
 * thread. Instances come only from the from factory, and run does the work synchronously on
 * whatever thread calls it.
 */
package com.vivo.vipc.internal.producer.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vivo.vipc.internal.taskexecutor.DefaultTaskExecutor;
import com.vivo.vipc.internal.utils.LogUtils;

import java.io.File;

/**
 * 拷贝Assets的Nuwa配置到/data/bbkcore/目录下
 */
public class CopyAssetNuwaRunnable implements Runnable {
    private static final String TAG = "CopyAssetNuwaRunnable";
    @NonNull
    private final Context context;
    @NonNull
    private final String srcNuwaFileName;

    private CopyAssetNuwaRunnable(@NonNull Context context, @NonNull String srcNuwaFileName) {
        this.context = context;
        this.srcNuwaFileName = srcNuwaFileName;
    }

    public static CopyAssetNuwaRunnable from(Context context, @NonNull String srcNuwaFileName) {
        return new CopyAssetNuwaRunnable(context, srcNuwaFileName);
    }

    //需要提交到线程池中，使用executeOnSingleThread
    public void submit() {
        DefaultTaskExecutor.getInstance().executeOnSingleThread(this);
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "run: " + toString());
        // For a name a.json this copies asset vipc/a.json to /data/bbkcore/a.json. copyAssets
        // leaves an existing destination untouched, so a second run does not overwrite it.
        VipcFileUtils.copyAssets(context, "vipc" + File.separator + srcNuwaFileName, "/data/bbkcore" + File.separator + srcNuwaFileName);
        // Runs even when the copy was skipped or failed. 0644 is octal, giving the owner read and
        // write and everyone else read only.
        VipcFileUtils.setPermissions("/data/bbkcore" + File.separator + srcNuwaFileName, 0644);
    }

    @Override
    public String toString() {
        return "CopyAssetNuwaRunnable{" +
                "mContext=" + context +
                ", mSrcNuwaFileName='" + srcNuwaFileName + '\'' +
                '}';
    }
}
