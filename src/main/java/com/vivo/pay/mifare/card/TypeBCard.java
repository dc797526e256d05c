/*
 * A handler whose TECH_LIST holds only the NfcB tech name; it has no uid or listener, and
 * process() does nothing.
 */
package com.vivo.pay.mifare.card;

import android.nfc.tech.NfcB;

public class TypeBCard extends BaseCard {

    public static final String[] TECH_LIST = new String[] {
            NfcB.class.getName(),
    };

    protected TypeBCard() {
        super(null, null);
    }

    @Override
    public void process() {

    }
}
