/*
 * Adapts an SETerminal to IApduChannel. openChannel closes any connected channel, then selects the
 * given AID, or a default AID when it is empty. transmitApdu sends a hex command over that
 * channel, and closeChannel releases both the channel and the NFC extras link. Responses come back
 * as upper-case hex, and every method does nothing or returns null while terminal is null.
 * transmitApdu needs a prior successful openChannel, because it checks terminal.isConnected().
 */
package com.vivo.pay.base.secard.channel;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.channel.nfcextras.SETerminal;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.ValueUtil;

/**
 * @Description SE卡通道-NfcExtras
 * @PackageName com.vivo.pay.base.secard.channel
 */
public class NfcExtrasChannel implements IApduChannel {

    private SETerminal terminal;

    @Override
    public String openChannel(String aid, boolean isBasicChannel) throws SeCardException {
        if (terminal == null) {
            return null;
        }
        // Closing first keeps the new select from being made on top of an open channel; a
        // SeCardException from closeChannel propagates to the caller.
        if (terminal.isConnected()) {
            terminal.closeChannel();
        }
        if (TextUtils.isEmpty(aid)) {
            aid = "A000000151000000";
        }
        // True selects on channel 0 through openLogicalChannel; false first asks the card for a
        // logical channel and then selects on it.
        byte[] responseSelect = isBasicChannel ? terminal.openLogicalChannel(ByteUtil.toByteArray(aid), (byte) 0x00)
                : terminal.openLogicalChannelMrg(ByteUtil.toByteArray(aid), (byte) 0x00);
        String selectRsp = ByteUtil.toHexString(responseSelect);
        LogUtil.log("mCurChannel openChannelInner result:" + selectRsp);
        // A null hex conversion becomes an empty string rather than null.
        return selectRsp != null ? selectRsp.toUpperCase() : "";
    }

    @Override
    public String transmitApdu(String filter) throws SeCardException {
        if (terminal == null) {
            return null;
        }
        // The empty check comes before the connection check, so an empty command reports "empty
        // apdu" even when no channel is open.
        if (ValueUtil.isEmpty(filter)) {
            throw new SeCardException("empty apdu");
        }
        filter = filter.toUpperCase();
        if (!terminal.isConnected()) {
            throw new SeCardException(400954, "Channel is not connected");
        }
        byte[] transRsp = terminal.transmit(ByteUtil.toByteArray(filter));
        String transmitRsp = ByteUtil.toHexString(transRsp);
        LogUtil.log("transmit result:" + transmitRsp);
        return transmitRsp != null ? transmitRsp.toUpperCase() : "";
    }

    @Override
    public void closeChannel() {
        if (terminal == null) {
            return;
        }
        try {
            // Both calls share one try, so closeNfcExtras is skipped when closeChannel throws.
            terminal.closeChannel();
            terminal.closeNfcExtras();
        } catch (SeCardException e) {
            Logger.e("NfcExtrasChannel", "Exception:" + e.getMessage());
        }
    }
}
