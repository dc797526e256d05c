/*
 * Issues an NFC read of a card through MifareBleEngine and turns the response into a card object
 * reported to a BaseCard.ProcessListener. The callback holds this helper only weakly, so responses
 * that arrive after it is discarded are dropped. A state of 0 or a true busy flag makes both
 * readCard and the callbacks return early. On success the callback sets busy, labels the card
 * type, builds a card from the uid and reports success, an error code or progress.
 */
package com.vivo.pay.mifare.helper;

import com.vivo.pay.base.ble.bean.MifareCardData;
import com.vivo.pay.base.ble.bean.MifareSelector;
import com.vivo.pay.base.ble.bean.ReadMifareRequest;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.engine.MifareBleEngine;
import com.vivo.pay.mifare.card.BaseCard;
import com.vivo.pay.mifare.card.DefaultCard;
import com.vivo.pay.mifare.card.MifareClassicCard;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

/**
 * Mifare 卡处理类主要是分发各种mifare卡不同的处理逻辑 
 */
public class MifareBleProcessHelper {

    private BaseCard.ProcessListener listener;
    /**
     * Set true by the success callback and cleared only through setBusy. After one handled card,
     * further reads are ignored until the caller resets it.
     */
    private boolean busy = false;
    /**
     * Starts at -1. Only the value 0 is checked here, and it stops both reads and callbacks.
     */
    private short state = -1;
    private String cardType;

    public MifareBleProcessHelper(BaseCard.ProcessListener listener) {
        this.listener = listener;
    }

    /**
     * 读取卡片数据
     *
     */
    public void readCard(int isDataLink) {
        if (state == 0 || busy) {
            return;
        }
        // nextInt(999) yields 0 to 998, so isDataLink 0 gives an id from 1 to 999. Any other value
        // uses the fixed id 65535.
        int readId = isDataLink == 0 ? (new Random().nextInt(999) + 1) : 65535;
        Logger.d("MifareBleProcessHelper", "NfcReaderActivity readMifareCard: id = " + readId);
        MifareBleEngine.nfcRequest= new ReadMifareRequest(readId);
        MifareBleEngine.readMifare((ReadMifareRequest) MifareBleEngine.nfcRequest,new ReadResponseCallback(new WeakReference<>(this)));
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public short getState() {
        return state;
    }

    public void setState(short state) {
        this.state = state;
    }

    public String getCardType() {
        return cardType;
    }

    static class ReadResponseCallback implements MifareBleEngine.IRequestCallback<MifareCardData<List<MifareSelector>>> {
        private final WeakReference<MifareBleProcessHelper> helperRef;

        public ReadResponseCallback(WeakReference<MifareBleProcessHelper> helperWeakReference) {
            helperRef = helperWeakReference;
        }
        @Override
        public void onSuccess(MifareCardData<List<MifareSelector>> resp) {
            MifareBleProcessHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            // Checked again at callback time, because the state or busy flag may have changed
            // since the read was issued.
            if (helper.state == 0 || helper.busy) {
                return;
            }
            Logger.d("MifareBleProcessHelper", "requestSucceed: start deal with data");
            helper.busy = true;
            helper.listener.onProgress(10);
            BaseCard card = null;
            switch (resp.cardType) {
                case 1:
                    helper.cardType = "Type1卡";
                    break;
                case 2:
                    helper.cardType = "Type2卡";
                    break;
                case 3:
                    helper.cardType = "Type3卡";
                    break;
                case 4:
                    helper.cardType = "Type4卡";
                    break;
                case 128:
                    helper.cardType = "Mifare卡";
                    break;
                default:
                    helper.cardType = "非Mifare1卡";
                    break;
            }
            // Only a 7-byte uid, or a 4-byte uid whose first byte is not 0x08, gets a card. For
            // example, a 4-byte uid starting 0x08 leaves card null, and error 2 is then reported
            // with a null card.
            if(resp.uid != null && ((resp.uid.length == 4 && resp.uid[0] != (byte)0x08) || (resp.uid.length == 7))){
                // Type 128 uses MifareClassicCard with the response's selectors; every other type
                // uses DefaultCard.
                if (resp.cardType == 128) {
                    card = new MifareClassicCard(resp.uid,helper.listener);
                    ((MifareClassicCard) card).setSelectors(resp.selectors);
                } else {
                    card = new DefaultCard(resp.uid,helper.listener);
                }
            }
            if(card == null) {
                Logger.d("MifareBleProcessHelper", "requestSucceed: ERROR_CODE_UNSUPPORTED_TYPE");
                helper.listener.onError(card,2);
                return;
            }

            // The card is built before this check, so onError receives the card object with code
            // 7.
            if(resp.encryptFlag){
                Logger.d("MifareBleProcessHelper", "requestSucceed: ERROR_CODE_ENCRYPTION_CARD_OPEN");
                helper.listener.onError(card,7);
                return;
            }

            card.process();
            // With no data, the method returns without calling success or error, and busy stays
            // true.
            if(card.getData() == null){
                Logger.d("MifareBleProcessHelper", "requestSucceed: data is null");
                return;
            }

            helper.listener.onSuccess(card);
            helper.listener.onProgress(12);



        }

        @Override
        public void onError(int error) {
            MifareBleProcessHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            Logger.d("MifareBleProcessHelper", "NfcReaderActivity requestFail: error = " + error);
            if (helper.state == 0 || helper.busy) {
                return;
            }
            // Errors 3 and 200 report progress 9; any other error reports 10 and then 11. busy is
            // left unchanged.
            if(error!=3&&error!=200) {
                helper.listener.onProgress(10);
                helper.listener.onProgress(11);
            }else{
                helper.listener.onProgress(9);
            }
        }
    }
}
