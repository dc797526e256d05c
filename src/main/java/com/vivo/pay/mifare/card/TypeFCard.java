/*
 * A handler whose TECH_LIST holds only the NfcF tech name; it has no uid or listener, and
 * process() does nothing.
 */
package com.vivo.pay.mifare.card;

import android.nfc.tech.NfcF;

public class TypeFCard extends BaseCard {
    public static final String[] TECH_LIST = new String[] {
            NfcF.class.getName(),
    };

    protected TypeFCard() {
        super(null, null);
    }

    @Override
    public void process() {

    }
}
