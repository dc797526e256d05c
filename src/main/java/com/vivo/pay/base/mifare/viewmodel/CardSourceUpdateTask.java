/*
 * Runnable that writes the list in its cardSources field to the database through NfcMifareDbHelper
 * when run, so the field must be assigned before the task runs.
 */
package com.vivo.pay.base.mifare.viewmodel;

import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;

import java.util.List;

class CardSourceUpdateTask implements Runnable{

    List<MifareCardSource> cardSources;

    @Override
    public void run() {
        NfcMifareDbHelper.getInstance().updateCardSourceList(cardSources);
    }
}
