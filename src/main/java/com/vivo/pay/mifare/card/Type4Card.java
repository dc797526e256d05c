/*
 * A handler with two tech-name lists that share NfcA and IsoDep and differ in the third entry:
 * NdefFormatable in one list and Ndef in the other. It carries no uid or listener, and process()
 * does nothing.
 */
package com.vivo.pay.mifare.card;

import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;

public class Type4Card extends BaseCard {

    public static final String[] FORMATABLE_TECH_LIST = new String[] {
            NfcA.class.getName(),
            IsoDep.class.getName(),
            NdefFormatable.class.getName(),
    };

    public static final String[] NDEF_TECH_LIST = new String[] {
            NfcA.class.getName(),
            IsoDep.class.getName(),
            Ndef.class.getName(),
    };

    protected Type4Card() {
        super(null, null);
    }

    @Override
    public void process() {

    }
}
