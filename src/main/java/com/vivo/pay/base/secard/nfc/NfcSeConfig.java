/*
 * Finds NFC config files for an AID, either in app storage or in the assets, and supplies the line
 * filter for reading them. It also decides the SE channel scheme. The scheme is worked out once
 * from the device model and a system property, cached in a static field and exposed through two
 * boolean queries.
 */
package com.vivo.pay.base.secard.nfc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Nfc Se配置，按aid读取对应的配置文件，
 * 并确定通道方案
 */
public class NfcSeConfig {
    /**
     * Lists absolute paths of every entry in files/cfgs/<aid>, subdirectories included. Returns
     * null when that directory is missing or listing throws, and an empty list when it has no
     * entries.
     */
    public static List<String> getNfcCfgByAidFromDisk(Context context, String aid) {
        List<String> configPathList;
        try {
            String path = context.getFilesDir().getAbsolutePath() + "/cfgs/" + aid;
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                return null;
            } else {
                File[] list = dirFile.listFiles();
                configPathList = new ArrayList<>();
                if ((null != list) && (list.length > 0)) {
                    for (File f : list) {
                        configPathList.add(f.getAbsolutePath());
                    }
                }
            }
        } catch (Exception exception) {
            Logger.e("NfcSeConfig", "Exception:" + exception.getMessage());
            configPathList = null;
        }
        return configPathList;
    }

    /**
     * Returns paths relative to the assets root, such as nfc_cfg/<aid>/name. Returns null only
     * when listing throws IOException.
     */
    public static List<String> getNfcCfgByAid(Context context, String aid) {
        List<String> configPathList = null;
        try {
            String path = "nfc_cfg" + File.separator + aid + File.separator;
            String[] list = context.getAssets().list(path);
            configPathList = new ArrayList<String>();

            if ((null != list) && (list.length > 0)) {
                for (String f : list) {
                    configPathList.add(path + f);
                }
            }
        } catch (IOException exception) {
            Logger.e("NfcSeConfig", "Exception:" + exception.getMessage());
        }
        return configPathList;
    }

    /**
     * Returns null for blank lines and # comment lines. Otherwise it trims the line and strips
     * every 0x, 0X and comma. Example: "{0x20, 0x0A}" becomes "{20 0A}".
     */
    public static FileUtil.IFileReadLineFilter getLineFilter() {
        return new FileUtil.IFileReadLineFilter() {
            @Override
            public String filterLine(String line) {
                if (TextUtils.isEmpty(line))
                    return null;
                line = line.trim();
                if (TextUtils.isEmpty(line))
                    return null;
                if (line.startsWith("#"))
                    return null;
                //0xxx,xxx
                //Or
                // xxx,xxx
                line = line.replaceAll("0x|0X|,", "");
                return line;
            }
        };
    }

    /**
     * -1 means not yet loaded; loadChannelMode sets it once and never resets it.
     */
    private static int channelMode = -1;
    private static final int SPI_SOLUTION = 0;
    private static final int SPI_MIX_SOLUTION = 1;
    private static final int I2C_SOLUTION = 2;

    public static boolean channelSpiMix() {
        loadChannelMode();
        return channelMode == SPI_MIX_SOLUTION;
    }

    /**
     * True only in SPI mode, so I2C mode answers false both here and in channelSpiMix.
     */
    public static boolean tempSolutionForSwitchCard() {
        loadChannelMode();
        return channelMode == SPI_SOLUTION;
    }

    /**
     * On a target model the property picks the mode: 1 gives SPI mix, 2 gives I2C, and anything
     * else, unset included, gives SPI. Every other model gets SPI mix.
     */
    private static void loadChannelMode() {
        if (channelMode != -1) return;

        if (isNq330()) {
            String prop = DeviceUtils.getSystemProperties("persist.vivo.wallet.nfc.channel", "");
            if ("1".equals(prop)) {
                Logger.d("NfcSeConfig", "target model, channel property is 1, use spi mix");
                channelMode = SPI_MIX_SOLUTION;

            } else if ("2".equals(prop)) {
                Logger.d("NfcSeConfig", "target model, channel property is 2, use i2c");
                channelMode = I2C_SOLUTION;

            } else {
                Logger.d("NfcSeConfig", "target model, channel property is " + prop + ", use spi");
                channelMode = SPI_SOLUTION;
            }

        } else {
            Logger.e("NfcSeConfig", Build.MODEL + " not target model, use spi mix default");
            channelMode = SPI_MIX_SOLUTION;
        }
    }

    /**
     * True when the build model string contains either number.
     */
    public static boolean isNq330() {
        return Build.MODEL != null && (Build.MODEL.contains("1824") || Build.MODEL.contains("1836"));
    }
}
