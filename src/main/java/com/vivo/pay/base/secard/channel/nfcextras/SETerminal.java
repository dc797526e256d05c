/*
 * Talks to a secure element through an NFC-adapter extras object that it obtains and drives by
 * reflection. ensureConnected opens that object lazily, and transceive sends raw bytes and
 * requires a response of at least two bytes. transmit writes the current channel number into the
 * CLA byte and sends one follow-up command when SW1 asks for it. openLogicalChannel selects an AID
 * on channel 0, while openLogicalChannelMrg first obtains a logical channel number from the card
 * (INS 0x70) and then selects on it. The shared fields opened and channelNumber are set by those
 * opens and reset by closeChannel, and closeNfcExtras drops the extras object so the next call
 * reopens it.
 */
package com.vivo.pay.base.secard.channel.nfcextras;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Binder;
import android.os.Bundle;

import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.Reflect;

import java.util.NoSuchElementException;

import org.simalliance.openmobileapi.util.CommandApdu;
import org.simalliance.openmobileapi.util.ResponseApdu;

/**
 * @PackageName com.vivo.pay.base.secard.channel.nfcextras
 */
public class SETerminal {

    private Context context;
    private Binder binder;
    /**
     * Set only by a successful select path and cleared only by a successful closeChannel; it says
     * nothing about the extras connection.
     */
    private boolean opened;
    /**
     * 0 means the basic channel and 1 to 19 a logical one; transmit stamps this value into every
     * command's CLA.
     */
    private int channelNumber;
    private String seAid;
    private Object nfcExtras;

    /**
     * Opens a basic channel for the specified application.
     *
     * @param aid The application to open a channel for.
     * @param p2  The P2 parameter of SELECT APDU.
     */
    public byte[] openLogicalChannel(byte[] aid, byte p2) throws SeCardException {
        // Every exception raised inside, including the SeCardException for a failed connection and
        // the NoSuchElementException for a failed select, lands in the outer catch, so callers see
        // failure as a null return.
        try {
            if (!ensureConnected()) {
                throw new SeCardException(400913, "Open SE failed");
            }
            byte p1 = 0x04; // Select by DF name
            byte[] response = null;
            // With a null aid no command is sent, opened is left unchanged, and null is returned.
            if (aid != null) {
                byte cla = 0;
                // Passing 0 clears the low two CLA bits, but transmit rewrites the CLA from the
                // channelNumber field anyway.
                cla = encodeChannelCla(cla, 0);
                CommandApdu selectCommand = new CommandApdu(cla, (byte) 0xA4/*
                                                                             * INS
                                                                             */, p1, p2, aid, 0);

                try {
                    response = transmit(selectCommand.toByteArray());
                    ResponseApdu sel_resp = new ResponseApdu(response);
                    // Any response of two or more bytes marks the channel opened; the status word
                    // is not inspected on this path.
                    opened = true;
                } catch (Exception e) {
                    // closeChannel is tried before the failure is reported, so the card-side
                    // channel is released when possible.
                    closeChannel();
                    LogUtil.loge("SETerminal", "internalOpenLogicalChannel exception:" + e);
                    throw new NoSuchElementException("Select command failed e:" + e);
                }
            }
            return response;
        } catch (Exception e) {
            LogUtil.loge("SETerminal", "Error during internalOpenLogicalChannel e:" + e);

        }
        return null;
    }

    /**
     * Opens a logical channel via MANAGE CHANNEL and selects the specified application on it.
     *
     * @param aid The application to open a channel for.
     * @param p2  The P2 parameter of SELECT APDU.
     */
    public byte[] openLogicalChannelMrg(byte[] aid, byte p2) throws SeCardException {
        try {
            if (!ensureConnected()) {
                throw new SeCardException(400913, "Open SE failed");
            }
            byte p1 = 0x04; // Select by DF name
            // CLA 0x00, INS 0x70, P1 and P2 zero, Le 1: asks the card to assign one logical
            // channel number, returned in a one-byte reply.
            CommandApdu mngchannel = new CommandApdu((byte) 0x00, (byte) 0x70/* INS */, (byte) 0x00,
                    (byte) 0x00, 1);
            byte[] mngchannelRespbyte = transmit(mngchannel.toByteArray());
            ResponseApdu mngchannelResp = new ResponseApdu(mngchannelRespbyte);

            // On status 0x6881 the basic channel is selected with no AID, and on 0x9000 the
            // request is sent once more. Both exchanges go through transceive, so no CLA rewrite
            // and no follow-up command happen.
            if (mngchannelResp.getSwValue() == 0x6881) { // select basic channal.
                CommandApdu selectBasicCommand = new CommandApdu((byte) 0x00, (byte) 0xA4/*
                                                                                           * INS
                                                                                           */, (byte) 0x04, (byte) 0x00, 0);
                byte[] resp = transceive(selectBasicCommand.toByteArray());
                ResponseApdu basic_resp = new ResponseApdu(resp);

                // When the basic select fails, its data part is returned in place of a select
                // response.
                if (basic_resp.getSwValue() != 0x9000) {
                    return basic_resp.getData();
                }
                mngchannelRespbyte = transceive(mngchannel.toByteArray());
                mngchannelResp = new ResponseApdu(mngchannelRespbyte);

            }

            // Each early return hands back the data part of the last response instead of throwing,
            // so callers receive bytes that are not a select response.
            if (mngchannelResp.getSwValue() != 0x9000) {
                LogUtil.loge("SETerminal", "internalOpenLogicalChannel mrgChn not 9000");
                return mngchannelResp.getData();
            }

            if (mngchannelResp.getData().length != 1) {
                LogUtil.loge("SETerminal", "internalOpenLogicalChannel mrg channel Data Len not 1");
                return mngchannelResp.getData();
            }
            // Masking reads the byte as unsigned: a reply byte 0x85 becomes 133 rather than -123
            // and is then rejected for being above 19.
            int mapNum = mngchannelResp.getData()[0] & 0xFF;
            // 逻辑通道号从1开始，0为基本通道，最大为19
            if (mapNum == 0x00 || mapNum > 19) {
                LogUtil.loge("SETerminal", "invalid logical channel number returned");
                return mngchannelResp.getData();
            }
            // Must be set before the select below, because transmit rewrites the CLA from this
            // field; for mapNum 5 the select goes out with CLA 0x41.
            channelNumber = mapNum;

            byte[] response = null;
            if (aid != null) {
                byte cla = 0;
                cla = encodeChannelCla(cla, mapNum);
                CommandApdu selectCommand = new CommandApdu(cla, (byte) 0xA4/*
                                                                             * INS
                                                                             */, p1, p2, aid, 0);

                try {
                    response = transmit(selectCommand.toByteArray());
                    ResponseApdu sel_resp = new ResponseApdu(response);
                    // The select is accepted on status 0x9000 or on any SW1 of 98; anything else
                    // becomes a NoSuchElementException and closes the channel.
                    if (sel_resp.getSwValue() != 0x9000 && sel_resp.getSw1() != 98) {
                        throw new NoSuchElementException("Select command failed sw:" + sel_resp.getSwValue());
                    }
                    opened = true;
                } catch (Exception e) {
                    closeChannel();
                    LogUtil.loge("SETerminal", "internalOpenLogicalChannel exception:" + e);
                    throw new NoSuchElementException("Select command failed e:" + e);
                }
            }
            return response;
        } catch (Exception e) {
            LogUtil.loge("SETerminal", "Error during internalOpenLogicalChannel e:" + e);
        }
        return null;
    }

    /**
     * Performs a single exchange without a CLA rewrite or follow-up. The reflected "transceive"
     * call must return a bundle whose int under "e" is 0, with the reply under "out". A missing
     * connection throws IllegalStateException, and a failed bundle or a reply shorter than two
     * bytes throws SeCardException.
     */
    private byte[] transceive(byte[] data) throws SeCardException {
        if (!ensureConnected()) {
            throw new IllegalStateException("Open SE failed");
        }
        LogUtil.log("SETerminal", "> " + ByteUtil.toHexString(data));
        Bundle bundle = (Bundle) Reflect.on(nfcExtras).call("transceive", seAid, data).get();
        if (!isSuccess(bundle)) {
            throw new SeCardException("Exchange APDU failed");
        }

        byte[] result = bundle.getByteArray("out");
        LogUtil.log("SETerminal", "< " + ByteUtil.toHexString(result));
        // Fewer than two bytes cannot hold the two-byte status word that callers parse.
        if (result == null || result.length < 2) {
            throw new SeCardException(410000, "apdu rsp empty");
        }
        return result;
    }

    /**
     * Closes the current basic/logical channel.
     */
    public void closeChannel() throws SeCardException {
        LogUtil.log("SETerminal", "close I2C Channel Begin:" + channelNumber);
        try {
            // Returning here skips the reset at the end, so opened and channelNumber keep their
            // values when the extras cannot be opened.
            if (!ensureConnected()) {
                LogUtil.loge("SETerminal", "Se Card Not Present");
                return;
            }
            // A logical channel is closed with INS 0x70, P1 0x80 and P2 set to the channel number.
            // Channel 0 gets a SELECT by name with no data instead, and a negative number sends
            // nothing.
            if (channelNumber > 0) {
                transmit(
                        new CommandApdu((byte) 0x00, (byte) 0x70, (byte) 0x80,
                                (byte) channelNumber).toByteArray());
                LogUtil.loge("SETerminal", "close I2C Channel End");
            } else if (channelNumber == 0) {
                transmit(new CommandApdu((byte) 0x00, (byte) 0xA4, (byte) 0x04,
                        (byte) 0x00/* P2 */, 0).toByteArray());
                LogUtil.loge("SETerminal", "close I2C Basic Channel End");
            }
        } catch (Exception e) {
            LogUtil.loge("SETerminal", "Error during internalCloseLogicalChannel e:" + e);
            // The rethrow also skips the reset below, so a failed close leaves opened and
            // channelNumber unchanged.
            throw new SeCardException(e.getMessage());
        }
        opened = false;
        channelNumber = 0;
    }

    /**
     * Modifies the CLA byte of the Apdu to address the selected channel.
     *
     * @param apdu the apdu command
     */
    private void updateChannelNumber(byte[] apdu) {
        // Null and empty arrays are left alone, because there is no CLA byte to rewrite.
        if (apdu == null || apdu.length < 1) {
            return;
        }
        apdu[0] = encodeChannelCla(apdu[0], channelNumber);
    }

    /**
     * Sends an APDU of the service to the currently selected card and returns
     * its response. This method must be called by any thread after
     * openBasicChannel or openLogicalChannel has been called.
     *
     * @param apdu the apdu command
     * @return the response of to the command
     */
    public byte[] transmit(byte[] apdu) throws SeCardException {
        // The caller's array is changed in place: with channelNumber 2, a first byte of 0x00
        // becomes 0x02.
        updateChannelNumber(apdu);
        byte[] response = transceive(apdu);
        ResponseApdu resp = new ResponseApdu(response);
        // A 97 (0x61) result triggers one GET RESPONSE (INS 0xC0) on the same channel with SW2 as
        // its last argument. A 108 (0x6C) resends the same command with Le set to SW2. Only one
        // follow-up is sent, and its answer is returned as is.
        if (resp.getSw1() == 97) {
            // get response
            int channelNumber = decodeChannelNumber(apdu[0]);
            CommandApdu getResponseApdu = new CommandApdu(encodeChannelCla((byte) 0, channelNumber),
                    (byte) 0xC0, (byte) 0x00, (byte) 0x00, resp.getSw2());
            return transceive(getResponseApdu.toByteArray());
        } else if (resp.getSw1() == 108) {
            return transceive(new CommandApdu(apdu).setLe(resp.getSw2()).toByteArray());
        } else {
            return response;
        }
    }

    private boolean openNfcExtras() throws SeCardException {
        // Throws 400955 when there is no adapter or NFC is off. When the reflected "open" fails or
        // throws, nfcExtras is cleared and false is returned; ensureConnected ignores this result
        // and checks nfcExtras instead.
        final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null || !adapter.isEnabled()) {
            LogUtil.loge("SETerminal", "nfc not enable");
            throw new SeCardException(400955, "");
        }
        nfcExtras = Reflect.on(adapter).call("getNfcAdapterExtrasInterface").get();
        if (nfcExtras == null) {
            LogUtil.loge("SETerminal", "mNfcExtras is null");
            throw new SeCardException(400955, "");
        }
        LogUtil.loge("SETerminal", "mNfcExtras:" + nfcExtras.getClass().getName());
        try {
            Bundle bundle = (Bundle) Reflect.on(nfcExtras).call("open", seAid, binder).get();
            if (!isSuccess(bundle)) {
                LogUtil.loge("SETerminal", "Error opening NFC extras");
                nfcExtras = null;
                return false;
            }
        } catch (Exception e) {
            LogUtil.loge("SETerminal", "Error while opening nfc adapter e:" + e);
            nfcExtras = null;
            return false;
        }
        return true;
    }

    private boolean isSuccess(Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "e" also counts as
        // success.
        return bundle != null && bundle.getInt("e") == 0;
    }

    /**
     * Opens lazily on first use and again after closeNfcExtras. A failed open leaves nfcExtras
     * null, so the next call retries, while the disabled-NFC SeCardException propagates.
     */
    private boolean ensureConnected() throws SeCardException {
        if (nfcExtras == null) {
            openNfcExtras();
        }
        return nfcExtras != null;
    }

    public boolean isConnected() {
        return opened;
    }

    public void closeNfcExtras() {
        if (nfcExtras == null) {
            return;
        }
        try {
            Bundle bundle = (Bundle) Reflect.on(nfcExtras).call("close", seAid, binder).get();
            if (!isSuccess(bundle)) {
                LogUtil.loge("SETerminal", "Close SE failed");
            }
        } catch (Exception e) {
            LogUtil.loge("SETerminal", "Error while opening nfc adapter e:" + e);
        }
        // Cleared even when the close fails or throws, so the next ensureConnected always reopens.
        nfcExtras = null;
    }

    /**
     * Channels 0 to 3 go in the low two bits and keep the upper six bits of cla. Channel 4 and
     * above sets 0x40 and stores the number minus 4 in the low nibble, keeping the upper four
     * bits. For example, cla 0x80 with channel 2 gives 0x82, and cla 0x00 with channel 7 gives
     * 0x43. Above 19, the value spills into bit 0x10.
     */
    private byte encodeChannelCla(byte cla, int activeChannelNumber) {
        if (activeChannelNumber < 4) {
            cla = (byte) (cla & 0xfc);
            cla = (byte) (cla | activeChannelNumber);
        } else {
            cla = (byte) (cla & 0xf0);
            cla = (byte) (cla | 0x40);
            cla = (byte) (cla | (activeChannelNumber - 4));
        }
        return cla;
    }

    /**
     * Inverse of encodeChannelCla: 0x43 has bit 0x40 set and gives 3 + 4 = 7, while 0x82 gives
     * 0x82 & 0x03 = 2.
     */
    private int decodeChannelNumber(byte cla) {
        int channelNumber = 0;
        if ((cla & 0x40) == 0) {
            channelNumber = cla & 0x03;
        } else {
            channelNumber = (cla & 0x0F) + 4;
        }
        return channelNumber;
    }
}
