package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.util.Map;

/**
 * Prints maps for the debug log.
 */
public class PrinterHelperUtils {

    /** "{key=value, ...}", or "null" for a null map. */
    public static String printMapString(Map<?, ?> map) {
        return String.valueOf(map);
    }

    public static void printMap(Map<?, ?> map) {
        LogPrinter.print("PrinterHelperUtils", printMapString(map));
    }
}
