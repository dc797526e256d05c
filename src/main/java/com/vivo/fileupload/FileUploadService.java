/*
 * Service that starts an upload configuration request through CdsConfigManager from the intent
 * extras it receives.
 */
package com.vivo.fileupload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.vivo.fileupload.util.StringUtil;
import com.vivo.fileupload.upload.CdsConfigManager;

public class FileUploadService extends Service {

    private onFileUploadSuccessListener listener;

    public FileUploadService() {
    }

    public class MyBinder extends Binder {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; in that case nothing is requested.
        if (intent!=null) {
            String filePath = intent.getStringExtra("filePath");
            String fileHashes = intent.getStringExtra("fileHashes");
            boolean hasReadme = intent.getBooleanExtra("hasReadme", false);
            // When either the path or the hashes extra is missing or empty, the request is still
            // made, but with empty strings and no listener.
            if (StringUtil.isEmpty(filePath)||StringUtil.isEmpty(fileHashes)){
                CdsConfigManager.getInstance().requestConfig("","",hasReadme,null);
            }else {
                CdsConfigManager.getInstance().requestConfig(filePath, fileHashes, hasReadme, listener);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that exposes no methods.
        return new MyBinder();
    }
}
