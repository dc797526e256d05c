/*
 * Checks numbers against the unsigned 8, 16 and 32-bit ranges used by watch Bluetooth frames. A
 * failed check only writes a warning log naming the parameter. It neither throws nor changes the
 * value, so callers go on with the out-of-range data.
 */
package com.vivo.health.devices.watch.dial.utils;

import com.vivo.framework.utils.LogUtils;

/**
 * @Desc: 手表蓝牙发送、接收数据帧的参数都有严格的长度要求，这里统一了一个解析、构建时的范围检查逻辑
 */
public final class BleChecker {

    private static final String LOG_TAG = "BleChecker";

    /**
     * Bounds are inclusive: 255 passes U8_RANGE, while 256 is logged as bigger than end.
     */
    public static final CheckerType<Integer> U8_RANGE = new CheckerType<>(0, 255);
    public static final CheckerType<Integer> U16_RANGE = new CheckerType<>(0, 65535);
    /**
     * Long is needed because 4294967295 is above Integer.MAX_VALUE.
     */
    public static final CheckerType<Long> U32_RANGE = new CheckerType<>(0L, 4294967295L);

    private BleChecker(){}

    public static <T extends Comparable<T>> void check(T param, CheckerType<T> checkType) {
        check(param, checkType , "");
    }

    public static <T extends Comparable<T>> void  check(T param, CheckerType<T> checkType,
                                                        String paramName) {
        // A null range or a null value is logged and skipped, since compareTo cannot run on
        // either.
        if (checkType == null) {
            LogUtils.w(LOG_TAG, paramName + " Param checkerType is null!!!");
            return;
        }
        if (param == null) {
            LogUtils.w(LOG_TAG, paramName + " Param to be checked is null!!!");
            return;
        }
        if (param.compareTo(checkType.begin) < 0) {
            LogUtils.w(LOG_TAG, paramName + " Param to be checked is less than begin. param is "
                    + param + ", begin is " + checkType.begin);
            return;
        }
        if (param.compareTo(checkType.end) > 0) {
            LogUtils.w(LOG_TAG, paramName + " Param to be checked is bigger than end. param is "
                    + param + ", end is " + checkType.end);
        }
    }

    public static class CheckerType<T extends Comparable<T>> {
        private final T begin, end;

        /**
         * The constructor is package-private, so new ranges can only be defined in this package.
         */
        CheckerType(T begin, T end) {
            this.begin = begin;
            this.end = end;
        }
    }
}
