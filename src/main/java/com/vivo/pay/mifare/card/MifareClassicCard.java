/*
 * Builds a full image of a 16-sector card from the MifareSelector entries given to setSelectors
 * beforehand. Each sector uses its selector's data when the selector has a non-zero type and
 * non-null data. Otherwise it gets a default sector of three empty blocks and one trailer block.
 * The pieces are summed, and only when they total 1024 bytes are they copied in order into data;
 * any other size is reported as error code 4.
 */
package com.vivo.pay.mifare.card;

import android.nfc.tech.MifareClassic;

import com.vivo.pay.base.ble.bean.MifareSelector;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.mifare.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MifareClassicCard extends BaseCard {

    public static final String[] TECH_LIST = new String[] {
            MifareClassic.class.getName(),
    };

    private static final byte[][] DEFAULT_KEYS = {
            MifareClassic.KEY_DEFAULT,
            new byte[] { 0, 0, 0, 0, 0, 0 },
            new byte[] { 1, 1, 1, 1, 1, 1 }
    };
    private static final byte[] EMPTY_BLOCK = new byte[] {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };
    private static final byte[] TRAILER_BLOCK = new byte[] {
            (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,
            (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0x07,
            (byte)0x80, (byte)0x69, (byte)0xFF, (byte)0xFF,
            (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF
    };

    /**
     * Must be set before process() and must hold at least 16 entries, because indexes 0 to 15 are
     * read without checks.
     */
    private List<MifareSelector> selectors;

    public MifareClassicCard(byte[] uid, ProcessListener listener) {
        super(uid, listener);
    }

    @Override
    public void process() {
        ArrayList<byte[]> sectorDataList = new ArrayList<>();
        for(int i = 0; i < 16; i ++) {
            boolean needDefault = false;
            MifareSelector selector = selectors.get(i);
            if(selector.type == 0) {
                needDefault = true;
            } else {
                if(selector.selectorData == null) {
                    needDefault = true;
                } else {
                    // A custom sector is added as one piece, so it must be 64 bytes on its own for
                    // the total to come out right.
                    sectorDataList.add(selector.selectorData);
                }
            }
            if(needDefault) {
                Logger.d("NfcCard", "sector " + i + " add default data");
                sectorDataList.addAll(buildDefaultSector(i));
            }
        }
        // Check data integrity
        int totalBytes = 0;
        for(byte[] bytes : sectorDataList) {
            totalBytes += bytes.length;
        }
        Logger.d("NfcCard", "process: totalBytes = " + totalBytes);
        // 16 sectors × 4 blocks × 16 bytes = 1024. For example, 15 default sectors (960 bytes)
        // plus one custom sector of 48 bytes gives 1008, which fails here.
        if(totalBytes != 16 * 4 * 16) {
            Logger.d("NfcCard", "process: ERROR_CODE_DATA_INCOMPLETE");
            listener.onError(this, 4);
            return;
        }
        // Splicing complete data
        data = new byte[totalBytes];
        int index = 0;
        for (byte[] bytes : sectorDataList) {
            // Pieces are copied back to back in list order, each one starting where the one before
            // it ended.
            System.arraycopy(bytes, 0, data, index, bytes.length);
            index += bytes.length;
        }
    }

    private ArrayList<byte[]> buildDefaultSector(int index) {
        ArrayList<byte[]> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            byte[] block;
            if(i == 3) {
                block = TRAILER_BLOCK;
            } else {
                block = EMPTY_BLOCK;
            }
            // Arrays.asList on a byte[] gives a one-element list that holds the array, so each
            // block is added whole, four 16-byte pieces per sector. The shared constant arrays are
            // added by reference.
            list.addAll(Arrays.asList(block));
            Logger.d("NfcCard", "add default data block " + i + ", data: " + Utils.bytesToHexString(block));
        }
        return list;
    }

    public void setSelectors(List<MifareSelector> selectors) {
        this.selectors = selectors;
    }
}
