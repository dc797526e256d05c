package com.vivo.wallet.common.utils;

import java.security.SecureRandom;

/**
 * Bank card helpers.
 */
public class BankCardUtils {

    /**
     * Background colours for bank cards that bring no card art of their own.
     */
    private static final String[] BANK_CARD_BACKGROUNDS = new String[]{
            "#C84B4B", "#3F6FC8", "#2E9E7A", "#D08A2E", "#6A55B8", "#4A5568"
    };

    private static final SecureRandom RANDOM = new SecureRandom();

    private BankCardUtils() {
    }

    /**
     * One of the bank card background colours, as #RRGGBB, picked at random.
     */
    public static String getBankRandomBg() {
        return BANK_CARD_BACKGROUNDS[RANDOM.nextInt(BANK_CARD_BACKGROUNDS.length)];
    }
}
