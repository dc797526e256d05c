/*
 * Starts installation of the APK at mPath in one of three ways: a normal install right away, a
 * silent install on a background thread, or a deferred silent install. The deferred install is
 * recorded in static fields of UpgradeModeNormal for use when the app exits. The background path
 * checks and sets mIsInstall under this instance's monitor, so only one silent install per
 * instance runs at a time. It also posts the onInstallEnd callback to the main thread.
 */
package com.vivo.upgradelibrary.upmode;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeNormal;
import com.vivo.upgradelibrary.utils.PackageUtils;
import com.vivo.upgradelibrary.utils.PackageUtilsNew;

/**
 * @ClassName: InstallToolsImp 
 * @Description: 里面提供了一些安装工具接口
 */
public class InstallToolsImp implements InstallTools{
	
	private static final String TAG = "InstallToolsImp";
	
    private boolean mIsInstall;
	
	private Context mContext;
	private String mPath;
	private String mPackageName;
	private Handler mHandler;
	
	public InstallToolsImp(Context context, String path, String packageName){
		mPath = path;
		mContext = context;
		mPackageName = packageName;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public boolean installNow() {
		LogPrinter.print(TAG, "install now");
		if (!TextUtils.isEmpty(mPath)) {
			//立即安装
	        PackageUtils.installNormal(mContext, mPath);
	        return true;
		}
		return false;
	}

	@Override
	public void installOnAppExit() {
		LogPrinter.print(TAG, "install on app exit");
		//APP退出时静默安装
		installSilent(false);
	}
	
    /**
     * @Title: installSilent
     * @Description: 静默安装。async为true时在后台线程立即安装，为false时标记在APP退出时安装
     * @param async
     * @return void
     */
    public void installSilent(final boolean async) {
    	if (TextUtils.isEmpty(mPath)) {
    		LogPrinter.print(TAG, "empty apk path");
    		return;
    	}
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checking and setting the flag in one synchronized block stops two threads
                    // from both reading false and installing together.
                    synchronized (InstallToolsImp.this) {
                        if (mIsInstall) {
                            LogPrinter.print(TAG, "already installing, abort this trying");
                            return;
                        }
                        mIsInstall = true;
                    }
                    final InstallOptimal mInstallOptimal = UpgrageModleHelper.getInstance().getInstallOptimal();
                    if (mInstallOptimal != null) {
                        // The callback is posted before the install is attempted, so it can run on
                        // the main thread while installation is still in progress.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mInstallOptimal.onInstallEnd();
                            }
                        });
                    }
                    try {
                        boolean result = false;
                        //API 28及以上安装方式
                        if (Build.VERSION.SDK_INT >= 28) {
                            // On API 28 and above, success means any positive return value from
                            // PackageUtilsNew.installSilent.
                            result = PackageUtilsNew.installSilent(mContext, mPath, mPackageName) > 0;
                        } else {
                            result = PackageUtils.installSilent(mContext, mPath);
                        }
                        LogPrinter.print(TAG, "installing result: ", result);
                    } catch (Throwable e) {
                        LogPrinter.print(TAG, "installing error: ", e.getMessage());
                    } finally {
                        synchronized (InstallToolsImp.this) {
                            // Reset in finally, and Throwable is caught above, so a failed attempt
                            // never locks the instance out of later installs.
                            mIsInstall = false;
                        }
                    }
                }
            }).start();
        } else {
        	// These fields are static, so the last instance to call this decides which APK is
        	// installed.
        	UpgradeModeNormal.isNeedInstallSilent = true;
        	UpgradeModeNormal.apkPath = mPath;
        }
    }
}
