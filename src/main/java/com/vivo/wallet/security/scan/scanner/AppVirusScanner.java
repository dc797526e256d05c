/*
 * Counts the entries returned by PaySafeUtils.find and reports them to the Handler as a
 * PaymentResult with level and what 32. run() calls doScan(), which stores the category from
 * scanVirus() in the inherited result field, and sendResult() then reads it back. The static
 * helpers need no scanner instance. getVirusList() keeps only the found entries whose package name
 * appears among the background running packages. clearAppVirus() opens a fixed activity of another
 * package.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;
import com.vivo.wallet.security.scan.utils.PaySafeUtils;
import com.vivo.wallet.security.scan.utils.VivoVirusEntity;

import java.util.ArrayList;
import java.util.List;

public class AppVirusScanner extends BaseScanner {

    private int virusCount = 0;
    private int virusResult;
    private ArrayList<String> runningVirusPkgs = new ArrayList<String>();

    public AppVirusScanner(Context context) {
        this.context = context;
    }

    public AppVirusScanner(Context c, Handler handler) {
        this.context = c;
        this.handler = handler;
    }

    /**
     * The category is 6 when find() returns an empty list and 0 otherwise. The running-package
     * matching only fills runningVirusPkgs and never changes the category. Matching is by
     * substring against the list's string form.
     */
    public int scanVirus() {
        List<VivoVirusEntity> list = PaySafeUtils.find(context);
        String virusListName = String.valueOf(list);
        virusCount = list.size();
        List<String> runningApkPkgs = PaySafeUtils.getBgRunningProcessPkgName(context, 2);
        for (int i = 0; i < runningApkPkgs.size(); i++) {
            if (virusListName.contains(runningApkPkgs.get(i))) {
                runningVirusPkgs.add(runningApkPkgs.get(i));
            }
        }

        if (virusCount > 0) {
            virusResult = 0;
        } else {
            virusResult = 6;
        }

        return virusResult;
    }

    public static ArrayList<VivoVirusEntity> getVirusList(Context context) {
        ArrayList<VivoVirusEntity> virusRunningList = new ArrayList<VivoVirusEntity>();
        List<VivoVirusEntity> virusAllList = PaySafeUtils.find(context);
        List<String> runningApkPkgs = PaySafeUtils.getBgRunningProcessPkgName(context, 2);
        // Joins the running names into one string so each entry's package name can be matched as a
        // substring. For example, "com.a" matches inside "[com.ab]".
        String pkgsName = String.valueOf(runningApkPkgs);
        WLog.d("AppVirusScanner", "runningApkPkgs:" + pkgsName);
        WLog.d("AppVirusScanner", "virusAllList:" + virusAllList);
        // Returns an empty list when either source list is empty.
        if (virusAllList.size() > 0 && runningApkPkgs.size() > 0) {
            for (VivoVirusEntity virus : virusAllList) {
                WLog.d("AppVirusScanner", "virus.packageName:" + virus.packageName);
                if (!TextUtils.isEmpty(virus.packageName) && !TextUtils.isEmpty(pkgsName)
                        && pkgsName.contains(virus.packageName) && !containsEntity(virusRunningList, virus)) {
                    virusRunningList.add(virus);
                }
            }
        }
        WLog.d("AppVirusScanner", "virusRunningList:" + virusRunningList);
        return virusRunningList;
    }

    /**
     * Compares package names in a linear scan. Returns false for a null or empty list or a null
     * entity, and skips stored entries that have empty names.
     */
    private static boolean containsEntity(ArrayList<VivoVirusEntity> virusList, VivoVirusEntity virusEntity) {
        if (virusList == null || virusList.isEmpty() || virusEntity == null) {
            return false;
        }

        for (VivoVirusEntity virus : virusList) {
            if (!TextUtils.isEmpty(virus.packageName) && virus.packageName.equals(virusEntity.packageName)) {
                WLog.d("AppVirusScanner", "this virus had been add in list");
                return true;
            }
        }

        return false;
    }

    public boolean doScan() {
        try {
            result = scanVirus();
        } catch (Exception e) {
            WLog.e("AppVirusScanner", "AppVirusScanner doScan error:" + e);
            return true;
        }
        return true;
    }

    public int getResult() {
        return result;
    }

    @Override
    public void run() {
        doScan();
        WLog.d("AppVirusScanner", "AppVirusScanner:" + Thread.currentThread().getName());
        sendResult();
    }

    public static void clearAppVirus(Context context) {
        Intent i = new Intent();
        WLog.d("AppVirusScanner", "clearAppVirus()");
        // Targets a fixed activity with the justShowVirus extra set to true.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and a missing activity is
        // only logged.
        i.setComponent(new ComponentName("com.iqoo.secure",
                "com.iqoo.secure.ui.virusscan.VirusScanActivity"));
        i.putExtra("justShowVirus", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Logger.e("AppVirusScanner", "Exception:" + e.getMessage());
        }
    }

    public void sendResult() {
        Message msg = handler.obtainMessage();
        int returnResult = getResult();
        // Suggestion count 3 is sent only when the category is 0.
        int suggestOption = getResult() == 0 ? 3 : 0;
        PaymentResult data = new PaymentResultBuilder().withStatus(4)
                .withLevel(32)
                .withCategory(returnResult)
                .withCount(suggestOption).build();
        msg.what = 32;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
