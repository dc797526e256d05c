/*
 * A handler whose TECH_LIST holds only the NfcV tech name; it has no uid or listener, and
 * process() does nothing.
 */
package com.vivo.pay.mifare.card;

import android.nfc.tech.NfcV;

public class TypeVCard extends BaseCard {
    public static final String[] TECH_LIST = new String[] {
            NfcV.class.getName(),
    };

    protected TypeVCard() {
        super(null, null);
    }

    @Override
    public void process() {

    }
}
