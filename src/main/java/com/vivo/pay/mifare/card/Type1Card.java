/*
 * A handler whose TECH_LIST holds the NfcA and NdefFormatable tech names; it carries no uid or
 * listener, and process() does nothing.
 */
package com.vivo.pay.mifare.card;

import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;

public class Type1Card extends BaseCard {
    public static final String[] TECH_LIST = new String[] {
            NfcA.class.getName(),
            NdefFormatable.class.getName(),
    };

    protected Type1Card() {
        super(null, null);
    }

    @Override
    public void process() {

    }
}
