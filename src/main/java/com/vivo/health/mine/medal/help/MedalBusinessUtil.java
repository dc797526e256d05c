/*
 * Keeps each medal's 3D model as a zip named after its id in a medal3d folder under the app's
 * files directory. testToDownload3DMedalList copies the list and, in one task on an RxJava I/O
 * thread, skips medals without a 3D URL and those whose stored file passes md5Matches, then
 * downloads the rest one after another through one OkHttpClient. download writes to a ".part" file
 * and renames it to the final name only after the body is fully copied. A failed copy therefore
 * never leaves a half-written zip under the name the skip check looks at. Failures are logged and
 * the loop goes on to the next medal.
 */
package com.vivo.health.mine.medal.help;

import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.medal.MedalBaseBean;
import com.vivo.framework.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Business helpers of the medals.
 */
public final class MedalBusinessUtil {
    private static final String TAG = "MedalBusinessUtil";
    private static final String DIR = "medal3d";

    private MedalBusinessUtil() {
    }

    /** Where the 3D model of the medal is kept once downloaded. */
    private static File get3DMedalFile(MedalBaseBean medal) {
        return new File(new File(CommonInit.INSTANCE.getApplication().getFilesDir(), DIR), medal.getId() + ".zip");
    }

    /**
     * Downloads, on an I/O thread, the 3D models of the medals that have one and are not on the
     * phone yet (or whose file no longer matches its MD5), for the 3D medal test page.
     */
    public static void testToDownload3DMedalList(List<MedalBaseBean> medals) {
        if (medals == null || medals.isEmpty()) {
            return;
        }
        // The copy is taken before the task starts, so changes the caller makes to its list during
        // the downloads don't affect the loop.
        List<MedalBaseBean> copy = new ArrayList<>(medals);
        Schedulers.io().scheduleDirect(() -> {
            OkHttpClient client = new OkHttpClient();
            for (MedalBaseBean medal : copy) {
                if (medal == null || TextUtils.isEmpty(medal.getImage3dUrl())) {
                    continue;
                }
                File file = get3DMedalFile(medal);
                // A file that exists but fails the check, or can't be read (md5Matches then
                // returns false), is downloaded again.
                if (file.exists() && md5Matches(file, medal.getImage3dMd5())) {
                    continue;
                }
                download(client, medal.getImage3dUrl(), file);
            }
        });
    }

    private static void download(OkHttpClient client, String url, File target) {
        File dir = target.getParentFile();
        // When the folder is missing and can't be made, only this medal is skipped; the loop tries
        // the next one.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtils.e(TAG, "cannot create " + dir);
            return;
        }
        File part = new File(target.getPath() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // Any non-2xx status, such as 404, is logged with its code, and no file is written.
            if (!response.isSuccessful() || response.body() == null) {
                LogUtils.e(TAG, "download " + url + " failed: " + response.code());
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // renameTo returns false rather than throwing, so this failure is only logged.
            if (!part.renameTo(target)) {
                LogUtils.e(TAG, "cannot move " + part + " to " + target);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "download " + url + ": " + e.getMessage());
        }
    }

    /** True when md5 is empty (nothing to check) or the file's MD5 equals it. */
    private static boolean md5Matches(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two hex digits, e.g. 0x0a becomes "0a", not "a", so the
                // 16-byte MD5 gives 32 characters. equalsIgnoreCase then accepts an expected value
                // in either case.
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
