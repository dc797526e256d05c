/*
 * Encodes device capabilities as a decimal number whose digits are small bit masks. Each constant
 * names a digit position counted from the right (index) and a bit inside that digit. contains
 * tests one capability in such a number, and comprise lists all the capabilities present.
 * genBitValue, reached through the getSupportValue overloads, builds a number from a set of
 * capabilities. A digit holds at most 1 | 2 | 4 = 7, so digits never carry into each other.
 */
package com.evlanex.sporthealth.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设备特征枚举
 */
public enum FeatureSupportEnum {

    // 插件支持
    PLUGIN_SUPPORT(1, 0b0001, "plugin support"),
    // cloud支持
    CLOUD_SUPPORT(1, 0b0010, "cloud support"),
    // 分享支持
    SHARE_SUPPORT(1, 0b0100, "share support"),
    // 控制页面支持使用rpk加载
    CONTRL_PAGE_USE_RPK(3, 0b0001, "control use rpk"),
    // 控制页面支持使用plugin加载
    CONTRL_PAGE_USE_PLUGIN(3, 0b0010, "control use plugin"),
    // 配网页面支持使用rpk
    CONNECT_PAGE_USE_RPK(5, 0b0001, "config use rpk"),
    // 配网页面支持使用plugin
    CONNECT_PAGE_USE_PLUGIN(5, 0b0010, "config use plugin"),
    // 配网页面支持使用native
    CONNECT_PAGE_USE_NATIVE(5, 0b0100, "config use native"),
    // 健康监测类设备
    HEALTH_SPROTS_SUPPORT(2, 0b0001, "support sport device");

    private static final String TAG = "FeatureSupportEnum";
    // 特征值索引
    private int index;
    // 特征值bit位
    private int bit;
    // 枚举值备注
    private String enumName;

    private FeatureSupportEnum(int index, int bit, String enumName) {
        this.index = index;
        this.bit = bit;
        this.enumName = enumName;
    }

    public int getBit() {
        return bit;
    }

    /**
     * 判断是否包含特征值
     *
     * @param number  待判断特征值
     * @param enumObj 枚举
     */
    public static boolean contains(int number, FeatureSupportEnum enumObj) {
        char[] _numberStr = (number + "").toCharArray();
        // A number with fewer digits than the index has an implicit zero at that position, so the
        // capability is absent; e.g. 3 has no index-2 digit.
        if (_numberStr.length < enumObj.index) {
            return false;
        }
        // Picks the index-th character from the right. Integer.valueOf receives the char's code,
        // not its digit ('3' gives 51, 0x33), but digit codes start at 0x30. The low four bits
        // therefore equal the digit, and masking with 1, 2 or 4 gives the same result. For 10103
        // and CLOUD_SUPPORT, '3' & 2 = 2, so the result is true.
        int binValue = Integer.valueOf(_numberStr[_numberStr.length - enumObj.index]);
        return (binValue & enumObj.bit) > 0;
    }

    /**
     * 获取包含的枚举
     *
     * @param number FeatureSupport值
     */
    private static List<FeatureSupportEnum> comprise(int number) {
        List<FeatureSupportEnum> _return = new ArrayList<FeatureSupportEnum>();
        for (FeatureSupportEnum _iter : FeatureSupportEnum.values()) {
            if (contains(number, _iter)) {
                _return.add(_iter);
            }
        }
        return _return;
    }

    /**
     * 根据多个特征值生成FeatureSupport值
     *
     * @param enumsName 多个特征值枚举名称
     */
    private static int genBitValue(List<String> enumsName) {
        if (enumsName == null || enumsName.size() == 0) {
            // An empty or null selection yields 1 ^ 2 = 3, the plugin and cloud flags, not 0.
            return (PLUGIN_SUPPORT.getBit() ^ CLOUD_SUPPORT.getBit());
        }
        List<FeatureSupportEnum> _enums = Arrays.asList(FeatureSupportEnum.values());
        // Sorts by index descending, then by bit descending, so the first element carries the
        // highest digit position, 5, which fixes the number's width.
        Collections.sort(_enums, new Comparator() {
            @Override
            public int compare(Object _o1, Object _o2) {
                return compareByBit((FeatureSupportEnum) _o1, (FeatureSupportEnum) _o2);
            }

            public int compareByBit(FeatureSupportEnum _o1, FeatureSupportEnum _o2) {
                int diff = _o2.index - _o1.index;
                if (diff == 0) {
                    return _o2.getBit() - _o1.getBit();
                }
                return (_o2.index - _o1.index);
            }
        });
        FeatureSupportEnum _maxEnum = _enums.get(0);
        int[] _number = new int[_maxEnum.index];
        for (FeatureSupportEnum _iter : _enums) {
            if (enumsName.contains(_iter.name())) {
                // Digit positions map to array slots from left to right: index 5 goes to slot 0
                // and index 1 to slot 4.
                int curValue = _number[_maxEnum.index - _iter.index];
                if (curValue > 0) {
                    int _curValue = Integer.parseInt(curValue + "");
                    // Bits within one digit differ, so the XOR below only adds a bit. For
                    // getNormalSupportValue, CLOUD_SUPPORT first puts 2 in slot 4; PLUGIN_SUPPORT
                    // then finds its bit absent and stores 1 ^ 2 = 3.
                    if (!FeatureSupportEnum.contains(_curValue, _iter)) {
                        _number[_maxEnum.index - _iter.index] = _iter.getBit() ^ _curValue;
                    }
                } else {
                    _number[_maxEnum.index - _iter.index] = _iter.getBit();
                }
            }
        }
        StringBuilder _builder = new StringBuilder();
        for (int num : _number) {
            _builder.append(num + "");
        }
        // Slots are concatenated from left to right and parsed, so leading zero slots vanish;
        // getNormalSupportValue gives slots 1,0,1,0,3 and thus 10103.
        return Integer.parseInt(_builder.toString());
    }

    /**
     * 根据多个特征值生成FeatureSupport值
     *
     * @param _enums 多个特征值枚举类型
     */
    public static int getSupportValue(List<FeatureSupportEnum> _enums) {
        List<String> enumsString = new ArrayList<>();
        if (_enums != null && _enums.size() > 0) {
            for (FeatureSupportEnum _iter : _enums) {
                enumsString.add(_iter.name());
            }
        }
        return genBitValue(enumsString);
    }

    /**
     * 根据多个特征值生成FeatureSupport值
     *
     * @param _enums 多个特征值枚举类型
     */
    public static int getSupportValue(FeatureSupportEnum... _enums) {
        List<String> enumsString = new ArrayList<>();
        if (_enums != null && _enums.length > 0) {
            for (FeatureSupportEnum _iter : _enums) {
                enumsString.add(_iter.name());
            }
        }
        return genBitValue(enumsString);
    }

    /**
     * 构造通用的feature support值
     */
    public static int getNormalSupportValue() {
        List<FeatureSupportEnum> enums = new ArrayList<>();
        enums.add(PLUGIN_SUPPORT);
        enums.add(CLOUD_SUPPORT);
        enums.add(CONNECT_PAGE_USE_RPK);
        enums.add(CONTRL_PAGE_USE_RPK);
        return getSupportValue(enums);
    }
}
