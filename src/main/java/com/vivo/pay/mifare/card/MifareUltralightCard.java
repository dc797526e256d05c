/*
 * Reads the first pages of a MIFARE Ultralight tag and passes each chunk to the listener as hex
 * log text. process() connects, makes four readPages calls, reports success and maps failures to
 * error codes. It tries to close the tag whatever the outcome.
 */
package com.vivo.pay.mifare.card;

import android.nfc.TagLostException;
import android.nfc.tech.MifareUltralight;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.mifare.utils.Utils;

import java.io.IOException;

public class MifareUltralightCard extends BaseCard {
    public static final String[] TECH_LIST = new String[] {
            MifareUltralight.class.getName(),
    };

    private MifareUltralight ultralightTag;

    protected MifareUltralightCard() {
        super(null, null);
    }

    @Override
    public void process() {
        if(ultralightTag == null) {
            // Without a tag object there is nothing to read, so this fails hard instead of going
            // through onError.
            throw new RuntimeException("process MifareUltralight: Tag not contain" + TECH_LIST);
        }
        String uidHex = Utils.bytesToHexString(uid);
        Logger.d("NfcCard", "process MifareUltralight start, uid is " + uidHex);
        listener.onLog("Mifare Ultralight -> " + uidHex);
        try {
            ultralightTag.connect();
            for (int pageIndex = 0; pageIndex < 4; pageIndex++) {
                // readPages returns 16 bytes starting at pageIndex, so the reads for pages 0 to 3
                // overlap and together cover pages 0 to 6.
                byte[] pageData = ultralightTag.readPages(pageIndex);
                String hexPageStr = Utils.bytesToHexString(pageData);
                Logger.d("NfcCard", "read page " + pageIndex + ", data: " + hexPageStr);
                listener.onLog(hexPageStr);
            }
            listener.onSuccess(this);
        } catch (TagLostException e) {
            Logger.e("NfcCard", "process: TagLostException occur: " + e.toString());
            listener.onError(this, 3);
        } catch (IOException e) {
            Logger.e("NfcCard", "process: IOException occur: " + e.toString());
            listener.onError(this, 5);
        } catch (Exception e) {
            Logger.e("NfcCard", "process: Exception occur: " + e.toString());
            listener.onError(this, 6);
        } finally {
            try {
                // Errors from close are ignored, and the closing newline log is skipped when close
                // throws.
                ultralightTag.close();
                listener.onLog("\n");
            } catch (Exception ex) {}
        }
    }
}
