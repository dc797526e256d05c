/*
 * Identifies the device's vendor ROM once, when the class loads, by reading the system build.prop
 * into a Properties object and testing vendor-specific keys in a fixed priority order. The first
 * matching group decides the result. For several ROMs a version string is parsed from a property,
 * and its leading integer is kept as the base version. Both values are stored on the enum constant
 * itself and shared through getRomType. When no group matches, or the file can't be read, Other is
 * returned.
 */
package com.vivo.framework.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 操作系统相关工具类
 */

public class OSUtils {

    /**
     * Assigned once in the static initializer and never reassigned, so every caller gets the same
     * constant.
     */
    private static final ROM romType;

    private OSUtils() {
    }

    static {
        // Runs file I/O the first time OSUtils is touched, so that first use pays for reading and
        // scanning build.prop.
        romType = detectRom();
    }

    /**
     * 获取当前设备的Rom类型
     *
     * @return
     */
    public static ROM getRomType() {
        return romType;
    }

    /**
     * 枚举当前支持的Rom
     */
    public enum ROM {
        MIUI,
        Flyme,
        EMUI,
        ColorOS,
        FuntouchOS,
        SmartisanOS,
        EUI,
        Sense,
        AmigoOS,
        _360OS,
        NubiaUI,
        H2OS,
        YunOS,
        YuLong,
        SamSung,
        Sony,
        Lenovo,
        LG,
        Google,
        Other;

        /**
         * Version data lives on the shared enum constant. Only detectRom sets it, and only on the
         * constant it returns, so every other constant keeps null and -1.
         */
        private String version;
        /**
         * -1 means "not parsed". It stays -1 for ROMs detected by marker keys alone, such as Sony
         * or LG, and whenever parsing fails.
         */
        private int baseVersion = -1;

        /**
         * The setters are package-private, so only code in this package can change the shared
         * constant's fields.
         */
        void setVersion(String version) {
            this.version = version;
        }

        void setBaseVersion(int baseVersion) {
            this.baseVersion = baseVersion;
        }

        /**
         * 返回基础版本（主版本号），未解析到时为-1
         *
         * @return
         */
        public int getBaseVersion() {
            return baseVersion;
        }

        /**
         * 返回Rom完整版本。
         *
         * @return
         */
        public String getVersion() {
            return version;
        }
    }

    /**
     * Each branch returns as soon as its marker keys are present, so order settles ties: a
     * build.prop carrying both MIUI and EMUI keys reports MIUI. Parse errors are caught per branch
     * and leave fields as they were. An IOException falls through to Other after the stream is
     * closed.
     */
    private static ROM detectRom() {
        FileInputStream inputStream = null;
        try {
            Properties properties = new Properties();
            // Environment.getRootDirectory() is the system partition, so this reads the system
            // build.prop.
            File file = new File(Environment.getRootDirectory(), "build.prop");
            inputStream = new FileInputStream(file);
            properties.load(inputStream);
            if (properties.containsKey("ro.miui.ui.version.name") || properties.containsKey("ro.miui.ui.version.code")) {
                ROM rom = ROM.MIUI;
                if (properties.containsKey("ro.miui.ui.version.name")) {
                    String value = properties.getProperty("ro.miui.ui.version.name");
                    // The whole value must be V or v followed by digits. For "V12", splitting on
                    // [Vv] gives ["", "12"], so index 1 parses to 12. A value like "V12.5" fails
                    // the match and leaves baseVersion at -1.
                    if (!TextUtils.isEmpty(value) && value.matches("[Vv]\\d+")) {
                        try {
                            rom.setBaseVersion(Integer.parseInt(value.split("[Vv]")[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (properties.containsKey("ro.build.version.incremental")) {
                    String value = properties.getProperty("ro.build.version.incremental");
                    if (!TextUtils.isEmpty(value) && value.matches("[\\d.]+")) {
                        rom.setVersion(value);
                    }
                }
                return rom;
            }

            if (properties.containsKey("ro.build.version.emui")
                    || properties.containsKey("ro.build.hw_emui_api_level")
                    || properties.containsKey("ro.confg.hw_systemversion")) {
                ROM rom = ROM.EMUI;
                //获取EmotionUI基础版本，EmotionUI_3.0.1 返回 Ver：3
                if (properties.containsKey("ro.build.version.emui")) {
                    String ver = properties.getProperty("ro.build.version.emui");
                    Pattern pa = Pattern.compile("EmotionUI_([\\d.]+)");
                    Matcher matcher = pa.matcher(ver);
                    if (!TextUtils.isEmpty(ver) && matcher.find()) {
                        try {
                            String sdkVer = matcher.group(1);
                            rom.setVersion(sdkVer);
                            // Splitting on a literal dot keeps the part before the first dot, and
                            // a value with no dot, such as "10", parses whole. setVersion has
                            // already run, so if the parse fails the version is kept while the
                            // base version stays -1.
                            rom.setBaseVersion(Integer.parseInt(sdkVer.split("\\.")[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return rom;
            }

            if (properties.containsKey("ro.meizu.setupwizard.flyme") || properties.containsKey("ro.flyme.published")) {
                ROM rom = ROM.Flyme;
                if (properties.containsKey("ro.build.display.id")) {
                    String value = properties.getProperty("ro.build.display.id");
                    Pattern pa = Pattern.compile("Flyme[^\\d]*([\\d.]+)[^\\d]*");
                    Matcher matcher = pa.matcher(value);
                    if (!TextUtils.isEmpty(value) && matcher.find()) {
                        try {
                            String sdkVer = matcher.group(1);
                            rom.setVersion(sdkVer);
                            rom.setBaseVersion(Integer.parseInt(sdkVer.split("\\.")[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return rom;
            }

            if (properties.containsKey("ro.oppo.theme.version") || properties.containsKey("ro.oppo.version") || properties.containsKey("ro.rom.different.version")) {
                ROM rom = ROM.ColorOS;

                // The version is read only from this key, so detection through the oppo keys alone
                // returns ColorOS with a null version and base -1.
                if (properties.containsKey("ro.rom.different.version")) {
                    //获取ColorOS基础版本，ColorOS3.0 返回 Ver：3
                    //ColorOS2.0 返回  Ver：2
                    String ver = properties.getProperty("ro.rom.different.version");
                    Pattern pa = Pattern.compile("ColorOS([\\d.]+)");
                    Matcher matcher = pa.matcher(ver);
                    if (!TextUtils.isEmpty(ver) && matcher.find()) {
                        try {
                            String sdkVer = matcher.group(1);
                            rom.setVersion(sdkVer);
                            rom.setBaseVersion(Integer.parseInt(sdkVer.split("\\.")[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return rom;
            }

            if (properties.containsKey("ro.vivo.os.name") || properties.containsKey("ro.vivo.os.version") || properties.containsKey("ro.vivo.os.build.display.id")) {
                ROM rom = ROM.FuntouchOS;
                if (properties.containsKey("ro.vivo.os.version")) {
                    String vivo_ver = properties.getProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(vivo_ver)) {
                        // Only values made entirely of digits and dots are used. "3.0" sets
                        // version "3.0" and base 3, while "3.0_beta" leaves both unset.
                        if (vivo_ver.matches("[\\d.]+")) {
                            try {
                                rom.setVersion(vivo_ver);
                                rom.setBaseVersion(Integer.parseInt(vivo_ver.split("\\.")[0]));
                            } catch (Exception e) {
                                // A value starting with a dot, such as ".5", splits to an empty
                                // first piece, and the NumberFormatException lands here after the
                                // version was already set.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return rom;
            }

            if (properties.containsKey("ro.letv.release.version") || properties.containsKey("ro.product.letv_name") || properties.containsKey("ro.product.letv_model")) {
                ROM rom = ROM.EUI;
                if (properties.containsKey("ro.letv.release.version")) {
                    String ver = properties.getProperty("ro.letv.release.version");
                    // The pattern has no prefix, so find() takes the first digit-and-dot run
                    // anywhere. "5.9.020S" yields version "5.9.020" and base 5.
                    Pattern pa = Pattern.compile("([\\d.]+)[^\\d]*");
                    Matcher matcher = pa.matcher(ver);
                    if (!TextUtils.isEmpty(ver) && matcher.find()) {
                        try {
                            String sdkVer = matcher.group(1);
                            rom.setVersion(sdkVer);
                            rom.setBaseVersion(Integer.parseInt(sdkVer.split("\\.")[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return rom;
            }
            if (properties.containsKey("ro.gn.gnromvernumber") || properties.containsKey("ro.gn.amigo.systemui.support")) {
                ROM amigoOSROM = ROM.AmigoOS;
                if (properties.containsKey("ro.build.display.id")) {
                    String ver = properties.getProperty("ro.build.display.id");
                    // The "amigo" match is case-sensitive. "amigo3.5.1" gives version "3.5.1" and
                    // base 3.
                    Pattern pa = Pattern.compile("amigo([\\d.]+)[a-zA-Z]*");
                    Matcher matcher = pa.matcher(ver);
                    if (!TextUtils.isEmpty(ver) && matcher.find()) {
                        try {
                            String sdkVer = matcher.group(1);
                            amigoOSROM.setVersion(sdkVer);
                            amigoOSROM.setBaseVersion(Integer.parseInt(sdkVer.split("\\.")[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return amigoOSROM;
            }

            // From here down, ROMs are identified by marker keys only, so their version stays null
            // and their base version stays -1.
            if (properties.containsKey("ro.sony.irremote.protocol_type") || properties.containsKey("ro.sony.fota.encrypteddata")) {
                return ROM.Sony;
            }

            if (properties.containsKey("ro.yulong.version.release") || properties.containsKey("ro.yulong.version.tag")) {
                return ROM.YuLong;
            }

            if (properties.containsKey("htc.build.stage") || properties.containsKey("ro.htc.bluetooth.sap")) {
                return ROM.Sense;
            }

            if (properties.containsKey("ro.lge.swversion") || properties.containsKey("ro.lge.swversion_short")
                    || properties.containsKey("ro.lge.factoryversion")) {
                return ROM.LG;
            }

            if (properties.containsKey("ro.lenovo.device") || properties.containsKey("ro.lenovo.platform")
                    || properties.containsKey("ro.lenovo.adb")) {
                return ROM.Lenovo;
            }

            // 以上均未命中时，依次按 display.id、base_os、clientidbase 中的一个进行识别
            if (properties.containsKey("ro.build.display.id")) {
                String displayId = properties.getProperty("ro.build.display.id");
                if (!TextUtils.isEmpty(displayId)) {
                    if (displayId.contains("Flyme")) {
                        return ROM.Flyme;
                    } else if (displayId.contains("amigo")) {
                        return ROM.AmigoOS;
                    }
                }
            } else if (properties.containsKey("ro.build.version.base_os")) {
                String base_os = properties.getProperty("ro.build.version.base_os");
                if (!TextUtils.isEmpty(base_os)) {
                    if (base_os.contains("OPPO")) {
                        return ROM.ColorOS;
                    } else if (base_os.contains("samsung")) {
                        return ROM.SamSung;
                    }
                }
            } else if (properties.containsKey("ro.com.google.clientidbase")) {
                String property = properties.getProperty("ro.com.google.clientidbase");
                // Matches are exact and case-sensitive. Any unlisted value leaves the switch and
                // reaches Other.
                switch (property) {
                    case "android-gionee":
                        return ROM.AmigoOS;
                    case "android-oppo":
                        return ROM.ColorOS;
                    case "android-lenovo":
                        return ROM.Lenovo;
                    case "android-htc-rev":
                        return ROM.Sense;
                    case "android-sonyericsson":
                        return ROM.Sony;
                    case "android-samsung":
                        return ROM.SamSung;
                    case "android-xiaomi":
                        return ROM.MIUI;
                    case "android-vivo":
                        return ROM.FuntouchOS;
                    case "android-coolpad":
                        return ROM.YuLong;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs for every early branch return inside try, so the stream
            // is closed on each path that opened it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ROM.Other;
    }
}
