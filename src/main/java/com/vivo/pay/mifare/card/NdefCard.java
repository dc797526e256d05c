/*
 * Logs a tag's NDEF message as hex. process() takes the message that Ndef cached when the tag was
 * discovered, without connecting, and reports only through onLog, ending with a newline entry.
 */
package com.vivo.pay.mifare.card;

import android.nfc.NdefMessage;
import android.nfc.tech.Ndef;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.mifare.utils.Utils;

public class NdefCard extends BaseCard {
    public static final String[] TECH_LIST = new String[] {
            Ndef.class.getName(),
    };

    private Ndef ndefTag;
    protected NdefCard() {
        super(null, null);
    }

    @Override
    public void process() {
        if(ndefTag == null) {
            // A missing Ndef object fails hard here rather than going through onError.
            throw new RuntimeException("process Ndef: Tag not contain" + TECH_LIST);
        }
        String uidHex = Utils.bytesToHexString(uid);
        Logger.d("NfcCard", "process Ndef start, uid is " + uidHex);
        listener.onLog("NDEF -> " + uidHex);
        NdefMessage ndefMessage = ndefTag.getCachedNdefMessage();
        String ndefMessageStr = Utils.bytesToHexString(ndefMessage.toByteArray());
        Logger.d("NfcCard", "read ndef message " + ndefMessageStr);
        listener.onLog(ndefMessageStr);
        listener.onLog("\n");
    }
}
