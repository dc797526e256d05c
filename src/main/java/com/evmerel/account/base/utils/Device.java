package com.evmerel.account.base.utils;

import java.util.Locale;

/**
 * Region of a phone of any maker, taken from the country of its default locale: any country other
 * than China counts as overseas.
 */
public class Device {

    public static boolean isOverSea() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
