/*
 * A handler whose TECH_LIST holds only the IsoDep tech name; it has no uid or listener, and
 * process() does nothing.
 */
package com.vivo.pay.mifare.card;

import android.nfc.tech.IsoDep;

public class IsoDepCard extends BaseCard {

    public static final String[] TECH_LIST = new String[] {
            IsoDep.class.getName(),
    };

    protected IsoDepCard() {
        super(null, null);
    }

    @Override
    public void process() {

    }
}
