/*
 * Maps each transit card app code, a four-digit string, to the AID of the secure-element applet
 * that holds that card, given as a hex string. The table is many-to-one: most regional codes
 * listed after the Shenzhen entry share one AID, and the restricted-card variants share another,
 * so an AID alone cannot identify the app code. Lookups scan values() in declaration order and
 * compare codes ignoring case. contains reports whether a code is in the table, while
 * getInstanceId turns a code into its AID and returns unknown codes unchanged.
 */
package com.vivo.pay.base.secard.constant;

/**
 * Description: 交通卡appCode与AID的对应关系
 */
public enum SnBAppCode {
    /**
     * 深圳通
     */
    APP_CODE_SZT("0755", "A0000006320101050113581058000000"),
    /**
     * MOT中的北京通
     */
    APP_CODE_BJT_MOT("9005", "A00000063201010510009156000014A1"),
    /**
     * 广州通
     */
    APP_CODE_GUANGZHOU("1020", "A0000006320101055800022058100000"),
    /**
     * 汕尾通
     */
    APP_CODE_SHANWEI("1660", "A0000006320101055800022058100000"),
    /**
     * 阳江通
     */
    APP_CODE_YANGJIANG("1662", "A0000006320101055800022058100000"),
    /**
     * 潮汕通
     */
    APP_CODE_JIEYANG("1663", "A0000006320101055800022058100000"),
    /**
     * 茂名通
     */
    APP_CODE_MAOMING("1668", "A0000006320101055800022058100000"),
    /**
     * 江门通
     */
    APP_CODE_JIANGMEN("1750", "A0000006320101055800022058100000"),
    /**
     * 韶关通
     */
    APP_CODE_SHAOGUANG("1751", "A0000006320101055800022058100000"),
    /**
     * 惠州通
     */
    APP_CODE_HUIZHOU("1752", "A0000006320101055800022058100000"),
    /**
     * 梅州通
     */
    APP_CODE_MEIZHOU("1753", "A0000006320101055800022058100000"),
    /**
     * 汕头通
     */
    APP_CODE_SHANTOU("1754", "A0000006320101055800022058100000"),
    /**
     * 珠海通
     */
    APP_CODE_ZHUHAI("1756", "A0000006320101055800022058100000"),
    /**
     * 佛山通
     */
    APP_CODE_FOSHAN("1757", "A0000006320101055800022058100000"),
    /**
     * 肇庆通
     */
    APP_CODE_ZHAOQING("1758", "A0000006320101055800022058100000"),
    /**
     * 湛江通
     */
    APP_CODE_ZHANJIANG("1759", "A0000006320101055800022058100000"),
    /**
     * 中山通
     */
    APP_CODE_ZHONGSHAN("1760", "A0000006320101055800022058100000"),
    /**
     * 河源通
     */
    APP_CODE_HEYUAN("1762", "A0000006320101055800022058100000"),
    /**
     * 清远通
     */
    APP_CODE_QINGYUAN("1763", "A0000006320101055800022058100000"),
    /**
     * 云浮通
     */
    APP_CODE_YUNFU("1766", "A0000006320101055800022058100000"),
    /**
     * 潮州通
     */
    APP_CODE_CHAOZHOU("1768", "A0000006320101055800022058100000"),
    /**
     * 东莞通
     */
    APP_CODE_DONGGUAN("1769", "A0000006320101055800022058100000"),
    /**
     * 岭南通普通卡
     */
    APP_CODE_LNT("9007", "A0000006320101055800022058100000"),
    /**
     * 岭南通深圳通
     */
    APP_CODE_LNT_SZT("2755", "A0000006320101055800022058100000"),
    APP_CODE_GXT("9002", "A00000063201010553004755414E4758"),
    APP_CODE_NT("9009", "A00000063201010522604E414E544F4E"),
    /**
     * 武汉通
     */
    APP_CODE_WHT("0027", "A0000053425748544B"),
    APP_CODE_JLT("0432", "A0000006320101051320004A494C494E"),

    APP_CODE_TZT("1576", "A0000000033180869807010000000000"),

    /**
     * Like the WHT entry, this AID is 18 hex digits (9 bytes) rather than the 32 used by most
     * entries, so code handling these values cannot assume a fixed length.
     */
    APP_CODE_LCT("0371", "A0000053425A5A4854"),

    /**
     * MOT中的西安通
     */
    APP_CODE_XIANT_MOT("0029", "A0000000037100869807010000000000"),

    /**
     * 广州通有限卡
     */
    APP_CODE_GUANGZHOU_MIX("2020", "5943542E555345525800022058100000"),
    /**
     * 汕尾通有限卡
     */
    APP_CODE_SHANWEI_MIX("2660", "5943542E555345525800022058100000"),
    /**
     * 阳江通有限卡
     */
    APP_CODE_YANGJIANG_MIX("2662", "5943542E555345525800022058100000"),
    /**
     * 潮汕通有限卡
     */
    APP_CODE_JIEYANG_MIX("2663", "5943542E555345525800022058100000"),

    /**
     * 茂名通有限卡
     */
    APP_CODE_MAOMING_MIX("2668", "5943542E555345525800022058100000"),
    /**
     * 江门通有限卡
     */
    APP_CODE_JIANGMEN_MIX("2750", "5943542E555345525800022058100000"),
    /**
     * 韶关通有限卡
     */
    APP_CODE_SHAOGUANG_MIX("2751", "5943542E555345525800022058100000"),
    /**
     * 惠州通有限卡
     */
    APP_CODE_HUIZHOU_MIX("2752", "5943542E555345525800022058100000"),
    /**
     * 梅州通有限卡
     */
    APP_CODE_MEIZHOU_MIX("2753", "5943542E555345525800022058100000"),
    /**
     * 汕头通有限卡
     */
    APP_CODE_SHANTOU_MIX("2754", "5943542E555345525800022058100000"),
    /**
     * 珠海通有限卡
     */
    APP_CODE_ZHUHAI_MIX("2756", "5943542E555345525800022058100000"),
    /**
     * 佛山通有限卡
     */
    APP_CODE_FOSHAN_MIX("2757", "5943542E555345525800022058100000"),
    /**
     * 肇庆通有限卡
     */
    APP_CODE_ZHAOQING_MIX("2758", "5943542E555345525800022058100000"),
    /**
     * 湛江通有限卡
     */
    APP_CODE_ZHANJIANG_MIX("2759", "5943542E555345525800022058100000"),
    /**
     * 中山通有限卡
     */
    APP_CODE_ZHONGSHAN_MIX("2760", "5943542E555345525800022058100000"),
    /**
     * 河源通有限卡
     */
    APP_CODE_HEYUAN_MIX("2762", "5943542E555345525800022058100000"),
    /**
     * 清远通有限卡
     */
    APP_CODE_QINGYUAN_MIX("2763", "5943542E555345525800022058100000"),
    /**
     * 云浮通有限卡
     */
    APP_CODE_YUNFU_MIX("2766", "5943542E555345525800022058100000"),
    /**
     * 潮州通有限卡
     */
    APP_CODE_CHAOZHOU_MIX("2768", "5943542E555345525800022058100000"),
    /**
     * 东莞通有限卡
     */
    APP_CODE_DONGGUAN_MIX("2769", "5943542E555345525800022058100000"),
    /**
     * 岭南通有限卡
     */
    APP_CODE_LNT_MIX("9008", "5943542E555345525800022058100000"),
    /**
     * 岭南通深圳通有限卡
     */
    APP_CODE_LNT_SZT_MIX("3755", "5943542E555345525800022058100000"),
    APP_CODE_YCT("0574", "A0000000033150869807010000000000");

    /**
     * Four-digit lookup key for contains and getInstanceId; each constant's code is distinct, so
     * the first match a scan finds is the only one.
     */
    private String mAppcode;
    /**
     * Applet AID as uppercase hex; many constants share the same value.
     */
    private String mAid;

    SnBAppCode(String appcode, String aid) {
        mAppcode = appcode;
        mAid = aid;
    }

    public String getAppcode() {
        return mAppcode;
    }

    /**
     * Each constant is one shared instance, so this changes the code that every later contains or
     * getInstanceId call sees for the rest of the process.
     */
    public void setAppcode(String appcode) {
        mAppcode = appcode;
    }

    public String getAid() {
        return mAid;
    }

    /**
     * Changes the AID process-wide for this constant and for every later getInstanceId lookup.
     */
    public void setAid(String aid) {
        mAid = aid;
    }

    /**
     * Returns true as soon as any constant's code equals the argument ignoring case; a null
     * argument matches nothing because equalsIgnoreCase returns false for null, so it yields
     * false.
     */
    public static boolean contains(String snbAppCode) {
        for (SnBAppCode snbAppCode1 : SnBAppCode.values()) {
            if (snbAppCode1.getAppcode().equalsIgnoreCase(snbAppCode)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Resolves an app code to its AID: "0755" gives the first AID in the table, and "9007" gives
     * the AID shared by the regional codes. A code not in the table, such as "1234", comes back as
     * is, so a caller cannot tell a miss from a hit by the result's type alone.
     */
    public static String getInstanceId(String snbAppCode) {
        SnBAppCode match = null;
        for (SnBAppCode snbAppCode1 : SnBAppCode.values()) {
            if (snbAppCode1.getAppcode().equalsIgnoreCase(snbAppCode)) {
                match = snbAppCode1;
                break;
            }
        }

        // A null argument matches nothing and also falls through to the else branch, so it is
        // returned as null.
        if (match != null) {
            return match.getAid();
        } else {
            return snbAppCode;
        }
    }
}
