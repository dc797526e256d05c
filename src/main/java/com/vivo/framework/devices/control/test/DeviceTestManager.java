/*
 * Loads optional debug settings from fixed text files in a test evaluation directory on external
 * storage. readTxtFile streams a file line by line to a LineCallback on the calling thread and
 * then calls onFinish. Each load method supplies a callback that splits lines with
 * analysisLineSplite and either converts both parts with parseInteger or stores a value by field
 * name, so its result is filled by the time it returns. The is...Valid methods only check that the
 * matching file exists. A missing file leaves the load result empty or at its defaults.
 */
package com.vivo.framework.devices.control.test;

import android.text.TextUtils;

import com.vivo.framework.CenterManager.BidVersion;
import com.vivo.framework.devices.vipc.rpchandler.DebugParams;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DeviceTestManager {

    private static final String LOG_TAG = "DeviceTestManager";

    public static DeviceTestManager instance = new DeviceTestManager();

    public static DeviceTestManager getInstance() {
        return instance;
    }

    /**
     * Reads the file with the platform default charset and passes each line, without its
     * terminator, to callback.onLine. onFinish follows only if every line was read without an
     * IOException. A directory path or a missing file is only logged, and the return value is
     * always an empty string.
     */
    public static String readTxtFile(String strFilePath, LineCallback callback) {
        //打开文件
        File file = new File(strFilePath);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory()) {
            LogUtils.e(LOG_TAG, "The File doesn't not exist.");
        } else {
            // try-with-resources closes the stream on every exit path, including when readLine
            // throws.
            try (InputStream instream = new FileInputStream(file)) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    if (callback != null) {
                        callback.onLine(line);
                    }
                }

                if (callback != null) {
                    callback.onFinish();
                }
                instream.close();        //关闭输入流
            } catch (FileNotFoundException e) {
                LogUtils.e(LOG_TAG, "The File doesn't not exist.");
            } catch (IOException e) {
                LogUtils.e(LOG_TAG, e.getMessage());
            }
        }
        return "";
    }

    public List<BidVersion> loadPhoneBidVersions() {
        LogUtils.d(LOG_TAG, "getPhoneDebugBid");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<BidVersion> versions = new ArrayList<>();
        // The callback runs synchronously inside readTxtFile, so versions is fully collected
        // before it is returned.
        readTxtFile("/sdcard/watch/test/evaluation/phone_bid_version.txt", new LineCallback() {
            @Override
            public void onLine(String line) {
                // A line that fails to parse, such as an empty line (both parts null) or
                // non-numeric text, throws inside this try and is skipped, and later lines are
                // still read.
                try {
                    // A useful line holds two integers separated by ':' or '//'; for example "0x10
                    // : 3" is passed to BidVersion as 16 and 3.
                    String[] content = analysisLineSplite(line);
                    if (content == null || content.length < 2)
                        return;

                    BidVersion version;
                    version = new BidVersion(
                            parseInteger(content[0]),
                            parseInteger(content[1]));
                    versions.add(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                LogUtils.i(LOG_TAG, "getPhoneDebugBid onFinish");
                for (BidVersion bidVersion : versions) {
                    LogUtils.i(LOG_TAG, "getPhoneDebugBid onFinish= " + bidVersion);
                }
                LogUtils.i(LOG_TAG, "===================");

                try {
                    countDownLatch.countDown();
                } catch (Exception e) {
                }
            }
        });

        return versions;
    }

    public DebugParams loadDebugParams() {
        LogUtils.d(LOG_TAG, "DebugParams");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final DebugParams params = new DebugParams();
        readTxtFile("/sdcard/watch/test/evaluation/debug_param.txt", new LineCallback() {
            @Override
            public void onLine(String line) {
                try {
                    String[] content = analysisLineSplite(line);
                    if (content == null || content.length < 2)
                        return;

                    String field = content[0];
                    String value = content[1];
                    // Only the third_phone_pkg_name key is recognised, and other keys are ignored.
                    // Spaces have already been removed, and a ':' inside the value cuts it short
                    // because the line is split on every ':'.
                    if (field.equals("third_phone_pkg_name")) {
                        params.third_phone_pkg_name = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                LogUtils.i(LOG_TAG, "DebugParams onFinish");
                LogUtils.i(LOG_TAG, "DebugParams = " + GsonTool.toJson(params));
                LogUtils.i(LOG_TAG, "===================");

                try {
                    countDownLatch.countDown();
                } catch (Exception e) {
                }
            }
        });

        return params;
    }

    /**
     * Parses the same way as loadPhoneBidVersions, but reads the watch-side file.
     */
    public List<BidVersion> loadWatchBidVersions() {
        LogUtils.d(LOG_TAG, "getWatchDebugBid");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final List<BidVersion> versions = new ArrayList<>();
        readTxtFile("/sdcard/watch/test/evaluation/watch_bid_version.txt", new LineCallback() {
            @Override
            public void onLine(String line) {
                try {
                    String[] content = analysisLineSplite(line);
                    if (content == null || content.length < 2)
                        return;

                    BidVersion version;
                    version = new BidVersion(
                            parseInteger(content[0]),
                            parseInteger(content[1]));
                    versions.add(version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                LogUtils.i(LOG_TAG, "getWatchDebugBid onFinish");
                for (BidVersion bidVersion : versions) {
                    LogUtils.i(LOG_TAG, "getWatchDebugBid= " + bidVersion);
                }

                LogUtils.i(LOG_TAG, "===================");

                try {
                    countDownLatch.countDown();
                } catch (Exception e) {
                }
            }
        });

        return versions;
    }

    public boolean fileExists(String strFilePath) {
        File file = new File(strFilePath);
        return file.exists();
    }

    /**
     * Existence alone counts as valid; the file's contents are not checked here or by the other
     * is...Valid methods.
     */
    public boolean isPhoneBidDebugValid() {
        boolean isValid = fileExists("/sdcard/watch/test/evaluation/phone_bid_version.txt");
        LogUtils.d(LOG_TAG, "isPhoneBidDebugValid:" + isValid);
        return isValid;
    }

    public boolean isThirdDebugParamsValid() {
        boolean isValid = fileExists("/sdcard/watch/test/evaluation/debug_param.txt");
        LogUtils.d(LOG_TAG, "isThirdDebugParamsValid:" + isValid);
        return isValid;
    }

    public boolean isWatchBidDebugValid() {
        boolean isValid = fileExists("/sdcard/watch/test/evaluation/watch_bid_version.txt");
        LogUtils.d(LOG_TAG, "isWatchBidDebugValid:" + isValid);
        return isValid;
    }

    /**
     * Always returns a two-element array, never null. Both entries stay null for an empty line or
     * one with fewer than two parts, so the callers' length checks never reject a line, and null
     * parts surface later as parse errors.
     */
    public static String[] analysisLineSplite(String line) {
        // A Unicode byte order mark at either end triggers the strip, and replace then removes
        // every occurrence in the line.
        if (line.startsWith("\ufeff")) {
            line = line.replace("\ufeff", "");
        } else if (line.endsWith("\ufeff")) {
            line = line.replace("\ufeff", "");
        }

        String[] content = new String[2];

        if (TextUtils.isEmpty(line))
            return content;
        //去掉所有空格
        String lineTxt = line.replace(" ", "");
        try {
            // Splits on ':' or '//' and keeps the first two parts: "a:1//note" gives ["a","1"],
            // and "a//1" gives ["a","1"]. A leading separator produces an empty first part, and
            // "a:" yields one part, so it returns nulls.
            String[] splites = lineTxt.split(":|//");
            if (splites == null || splites.length < 2)
                return content;

            content[0] = splites[0];
            content[1] = splites[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Returns an int parsed from decimal or hex text. It throws NumberFormatException on other
     * text and NullPointerException on null, and the load callbacks catch both.
     */
    public final Integer parseInteger(String value) {
        if (value.startsWith("\ufeff")) {
            value = value.replace("\ufeff", "");
        } else if (value.endsWith("\ufeff")) {
            value = value.replace("\ufeff", "");
        }

        // Any "0x" or "0X" anywhere marks the text as hex, and every occurrence is removed.
        // BigInteger keeps only the low 32 bits, so "0x1A" gives 26 and "0xFFFFFFFF" gives -1
        // instead of overflowing.
        if (value.contains("0x") || value.contains("0X")) {
            String v = value.replace("0x", "").replace("0X", "");
            return new BigInteger(v, 16).intValue();
        }

        // Decimal path: "-5" gives -5, while "2147483648" throws because it exceeds the int range.
        return Integer.valueOf(value);
    }

    /**
     * Receives lines from readTxtFile in file order on the reading thread, then one onFinish call
     * after the last line.
     */
    public interface LineCallback {
        void onLine(String line);

        void onFinish();
    }
}
