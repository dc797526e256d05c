/*
 * Reaches the embedded secure element through Android's OMAPI (android.se.omapi). connectSeService
 * binds SEService and blocks on the SynchronizedManager waiter until the connected listener
 * signals. openSession then opens a session on the first reader whose name contains "eSE1", and
 * openChannel opens a basic or logical channel with a SELECT by AID. The channel is kept only when
 * that select succeeds, and transmitApdu sends commands on it, so openChannel must come first.
 * closeChannel drops the channel but keeps the session and service, while releaseNfc tears down
 * channel, session and service together.
 */
package com.vivo.pay.base.secard.channel;

import android.content.Context;
import android.os.Build;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.synclock.SynchronizedManager;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;

import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description SE卡通道-OMA
 * @PackageName com.vivo.pay.base.secard.channel
 */
public class OMAChannelP implements IApduChannel {

    private SEService seService;
    private Session session;
    private Context context;
    /**
     * Holds only a channel whose select response passed ApduUtil.execSuc; transmitApdu and
     * closeChannel work on this field.
     */
    private Channel channel = null;
    private ExecutorService seExecutor;

    public OMAChannelP(Context context) {
        this.context = context;
    }

    /**
     * Runs on seExecutor once the bind completes and releases the thread blocked in
     * connectSeService through the singleton waiter.
     */
    private SEService.OnConnectedListener connectedListener = new SEService.OnConnectedListener() {

        @Override
        public void onConnected() {
            LogUtil.log("OMAChannel", " getSeService success.");
            SynchronizedManager.getInstance().getControl().notifyWaiter();
        }
    };

    /**
     * @return void
     * @Description 连接seService服务
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void connectSeService() throws SeCardException {
        // Returns at once while bound, so repeated openSession calls share one binding.
        if (seService != null && seService.isConnected()) {
            return;
        }
        LogUtil.log("OMAChannel", " getSeService start.");
        long startTime = System.currentTimeMillis();
        // The SEService constructor binds asynchronously; waitForNotify below blocks until onConnected
        // calls notifyWaiter, so the service is usable on return.
        try {
            LogUtil.log("OMAChannel", "start SeService Now");
            // One single-thread executor is created once and reused for every connection, and the
            // listener callback runs on it.
            if (seExecutor == null) {
                seExecutor = Executors.newSingleThreadExecutor();
            }
            seService = new SEService(context, seExecutor, connectedListener);
            LogUtil.log("OMAChannel", "start SeService Now end");
        } catch (Exception e) {
            LogUtil.loge("OMAChannel", "SmartCardService not exist!!");
            // Any constructor failure becomes code 400925 before waitForNotify is reached, so no
            // thread is left waiting.
            throw new SeCardException(400925, e.getMessage());
        }
        // 等待服务连接
        SynchronizedManager.getInstance().getControl().waitForNotify();
        LogUtil.log("OMAChannel", " getSeService end. mSEService=" + seService + "costtime="
                + (System.currentTimeMillis() - startTime));
    }

    /**
     * @Description 获取readers
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private Reader[] getReaders() {
        // Returns null both with no service and when getReaders throws; openSession treats either
        // as an empty reader list.
        if (seService == null) {
            return null;
        }
        Reader[] readers = null;
        try {
            readers = seService.getReaders();
        } catch (Exception e) {
            LogUtil.loge("OMAChannel", "getReaders fail:" + e);
        }
        return readers;
    }

    /**
     * @return void
     * @Description 打开session
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void openSession() throws SeCardException {
        // An open session is reused, and the service is not checked again.
        if (this.session != null && this.session.isClosed() == false) {
            return;
        }
        connectSeService();
        Reader[] readers = getReaders();
        // With no readers the whole stack is released and rebound once. A second empty result
        // releases again and throws 400950.
        if (readers == null || readers.length == 0) {
            LogUtil.log("OMAChannel", " pullNFCChannel readers is null,need shutdown and getService ");
            releaseNfc();
            connectSeService();
            readers = getReaders();
            if (readers == null || readers.length == 0) {
                releaseNfc();
                throw new SeCardException(400950, "readers is empty");
            }
        }
        Reader reader = null;
        // Readers with empty names are skipped, and the first name containing "eSE1" wins. With no
        // match, 400950 is thrown without releasing the service.
        for (Reader r : readers) {
            if (TextUtils.isEmpty(r.getName())) {
                continue;
            }
            LogUtil.log("OMAChannel", "pullNFCChannel readerName= " + r.getName());
            if (r.getName().contains("eSE1")) {
                reader = r;
                break;
            }
        }
        if (reader == null) {
            throw new SeCardException(400950, "reader is null ");
        }
        // A failed session open releases everything so the next call rebinds from scratch, then
        // throws 400957.
        try {
            session = reader.openSession();
            LogUtil.log("session getATR:" + ByteUtil.toHexString(session.getATR()));
        } catch (Exception e) {
            Logger.e("OMAChannel", "Exception:" + e.getMessage());
            releaseNfc();
            throw new SeCardException(400957, e.getMessage());
        }
    }

    /**
     * @Description 关闭通道
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void releaseNfc() {
        // Releases in dependency order: channel, then session channels and session, then the
        // service. Nulling each field makes connectSeService and openSession rebuild on the next
        // use. Exceptions from shutdown are only printed.
        if (channel != null) {
            channel.close();
            channel = null;
        }
        if (session != null) {
            session.closeChannels();
            session.close();
            session = null;
        }
        if (seService != null) {
            try {
                seService.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.log("OMAChannel", " releaseNfc success.");
            seService = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private String openChannelInner(String aid, boolean isBasicChannel) throws SeCardException {
        // Without a session there is nothing to select on, so the result is null.
        if (session == null) {
            return null;
        }
        try {
            Channel newChannel;
            LogUtil.loge("OMAChannel", "openChannelInner aid size:" + ByteUtil.toByteArray(aid).length + ",aid:" + aid);
            if (isBasicChannel) {
                newChannel = session.openBasicChannel(ByteUtil.toByteArray(aid));
            } else {
                newChannel = session.openLogicalChannel(ByteUtil.toByteArray(aid));
            }
            // OMAPI returns null when the requested channel cannot be obtained; this is passed on
            // as a null response.
            if (newChannel == null) {
                return null;
            }
            LogUtil.loge("OMAChannel", "openChannelInner go on,getSelectResponse");
            byte[] selectResponse = newChannel.getSelectResponse();
            // A failed select does not replace the channel field, so it keeps whatever openChannel
            // left there.
            if (ApduUtil.execSuc(selectResponse)) {
                this.channel = newChannel;
            }
            String selectRsp = ByteUtil.toHexString(selectResponse);
            LogUtil.log("mCurChannel openChannelInner result:" + selectRsp);
            return selectRsp != null ? selectRsp.toUpperCase() : "";
        } catch (Exception e) {
            LogUtil.log("OMAChannel", "open channel failed:" + aid + ",exceptioni:" + e);
            String exceptionMsg;
            // Markers are checked in order against the upper-cased message. For example, a message
            // containing "6A82" returns "6A82". A NoSuchElementException without any marker also
            // returns "6A82", and every other exception throws 400953.
            exceptionMsg = TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage().toUpperCase();
            if (exceptionMsg.contains("6A81")) {
                return "6A81";
            }
            if (exceptionMsg.contains("6A82")) {
                return "6A82";
            }
            if (exceptionMsg.contains("6985")) {
                return "6985";
            }
            if (exceptionMsg.contains("6999")) {
                return "6999";
            }
            if (e instanceof NoSuchElementException) {
                return "6A82";
            } else {
                throw new SeCardException(400953, e.getMessage());
            }
        }
    }

    /**
     * @Description 打开通道
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public String openChannel(String aid, boolean isBasicChannel) throws SeCardException {
        String openRsp = null;
        // The previous channel is closed but not nulled. If the new select fails, the field still
        // points to a closed channel, and transmitApdu rejects it with 400954 through isOpen().
        if (channel != null) {
            LogUtil.loge("OMAChannel", "openChannel, close pre channel first");
            channel.close();
        }
        openSession();
        // openSession may hand back a reused session without checking it, so a session closed
        // since then is caught here.
        if (session == null || session.isClosed()) {
            throw new SeCardException(400957, "Session is Closed");
        }
        // Every channel on the session is closed, including any not held in the channel field,
        // before the new one is opened.
        session.closeChannels();
        // An empty AID falls back to the default AID, and a failed select is an error (400953).
        // For a given AID, the response is returned even when it is only a status string such as
        // "6A82", and the caller judges it.
        if (TextUtils.isEmpty(aid)) {
            openRsp = openChannelInner("A000000151000000", isBasicChannel);
            if (ApduUtil.execSuc(openRsp) == false) { // 打开ISD通道失败
                throw new SeCardException(400953, "can not open isd channel");
            }
        } else {
            openRsp = openChannelInner(aid, isBasicChannel);
        }
        return openRsp;
    }

    /**
     * @Description 发送命令
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public String transmitApdu(String filter) throws SeCardException {
        // The channel checks come before the empty check, so a missing or closed channel reports
        // 400954 even for an empty command.
        if (channel == null || channel.isOpen() == false) {
            throw new SeCardException(400954, "Channel is not connected");
        }
        if (TextUtils.isEmpty(filter)) {
            throw new SeCardException(410000, "empty apdu");
        }
        filter = filter.toUpperCase();
        try {
            byte[] transRsp = channel.transmit(ByteUtil.toByteArray(filter));
            String transmitRsp = ByteUtil.toHexString(transRsp);
            LogUtil.log("mCurChannel transmit result:" + transmitRsp);
            return transmitRsp != null ? transmitRsp.toUpperCase() : "";
        } catch (Exception e) {
            LogUtil.log("OMAChannel", "transimit IoException:" + e);
            LogUtil.log("OMAChannel", "Exception:" + e.getMessage());
            throw new SeCardException(410001, e.getMessage());
        }
    }

    /**
     * @return void
     * @Description 关闭通道
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void closeChannel() {
        // Keeps the session and service bound, so the next openChannel reuses them. Within this
        // class, only openSession's failure paths call releaseNfc and shut the service down.
        LogUtil.log("OMAChannel", "closeChannel Now");
        if (channel != null) {
            if (channel.isOpen()) {
                channel.close();
            }
            channel = null;
        }
        if (session != null) {
            session.closeChannels();
        }
    }
}
