/*
 * Keeps one long-lived TCP connection to a host and port obtained from an HTTP ticket request, and
 * routes messages over it with Netty. Control starts at doConnect, which posts to a handler on a
 * private work thread. The handler queues a TicketTask on a single-thread executor; its result
 * comes back as MSG_CONNECTING, which calls connect to queue a ConnectTask, and the server's
 * acknowledgement in handleConnAck makes the new channel current. Outgoing messages pass through
 * QosTransition, and SendTask writes them. Volatile flags and delayed handler messages act as
 * timers that release locks or drop a silent connection, and counters kept in SharedPrefsUtil
 * limit how often tickets and connects are retried.
 */
package com.vivo.aisdk.net.vrct;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.NETProcess;
import com.vivo.aisdk.net.http.HttpUtils;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.utils.VivoDataUtil;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.connect.ConnectPayload;
import com.vivo.aisdk.net.vrct.message.connect.ConnectVariableHeader;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckPayload;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckVariableHeader;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.aisdk.net.vrct.message.ping.PingMessage;
import com.vivo.aisdk.net.vrct.message.requestack.RequestAckPayload;
import com.vivo.aisdk.net.vrct.message.text.TextMessage;
import com.vivo.aisdk.net.vrct.netty.VRCTChannelInitializer;
import com.vivo.aisdk.net.vrct.netty.VRCTMessageFactory;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work is split between two single threads: mWorkThread runs handler messages and timers, and
 * mExecutor runs the network tasks in the order they were queued.
 */
public class VRCTClient implements IVRCT {

    private static final String TAG = "VRCTClient";
    /**
     * Within one MIN_UPDATE_TIME window the first ticket request resets the count to 0, and each
     * later one adds 1 (0→1→2→3). The request after that sees 3 >= 3 and is refused, so at most
     * four ticket requests run per 20 s window.
     */
    private static final int MAX_UPDATE_COUNT = 3;
    /**
     * The same scheme for TCP connects: a reset to 0 followed by six increments allows seven
     * connect attempts per 20 s window, and the eighth is refused with status 301.
     */
    private static final int TCP_MAX_UPDATE_COUNT = 6;
    /**
     * The window is measured from the time stamped at the last reset, not from the latest request,
     * so it does not slide forward while requests keep coming.
     */
    private static final long MIN_UPDATE_TIME = 20 * 1000;
    private static final long TCP_MIN_UPDATE_TIME = 20 * 1000;
    /**
     * Built lazily by initBootstrap, both from the constructor and again at each ConnectTask, so
     * it exists before any connect runs.
     */
    private volatile Bootstrap bootstrap = null;
    private NioEventLoopGroup mEventLoopGroup = null;

    /**
     * Values for arg1 of MSG_CONNECTING; for that message, arg2 is 1 when the ticket was forced or
     * the server returned a non-"0" code.
     */
    private static final int TICKET_RESPONSE_FAILURE = 0;
    private static final int TICKET_RESPONSE_SUCCESS = 1;

    /**
     * Codes for InnerHandler. The delayed ones (3, 4, 5, 6, 7, 16) work as timers: they are
     * removed and posted again to restart them.
     */
    private static final int MSG_INITIAL = 0;
    private static final int MSG_GET_IP_AND_PORT = 1;
    private static final int MSG_CONNECTING = 2;
    private static final int MSG_RESET_CONNECTING = 3;
    private static final int MSG_RESET_RE_TICKET = 4;
    private static final int MSG_RESET_CHECK_PONG = 5;
    private static final int MSG_RESET_NLU = 6;
    private static final int MSG_WAIT_TICKET = 7;
    private static final int MSG_BACKGROUND = 16;

    /**
     * Delays in milliseconds: the pong check, the NLU reply check, the ticket wait
     * (RESET_RESPONSE_DELAY), the connecting lock release, the re-ticket re-arm and the background
     * disconnect.
     */
    private static final int RESET_CHECK_PONG_DELAY_TIME = 3000;
    private static final int RESET_NLU_DELAY_TIME = 5000;
    private static final int RESET_RESPONSE_DELAY = 3000;
    private static final int RESET_CONNECTING_DELAY_TIME = 2000;
    private static final int RESET_RE_TICKET_DELAY_TIME = 12000;
    private static final int BACKGROUND_DISCONNECT_DELAY = 60000;

    /**
     * Receives NLU and directive payloads. setProcessCallback replaces it, and null turns off that
     * dispatch because both dispatch methods check for null.
     */
    private NETProcess mProcess = null;

    /**
     * Built with this client and the work looper. send, ACK handling, serverAccept and protocol
     * payload filtering all go through it.
     */
    private QosTransition mQosTransition;
    /**
     * Pings sent without any other message in between. SendTask, ConnectTask and handleConnAck
     * reset it to 0. disConnect and forceReConnect set it to 3, which stops channelInactive from
     * reconnecting on its own.
     */
    private int mPingCount = 0;

    /**
     * The channel that was current when the last ConnectTask started, kept so that it can still be
     * closed or recognised in channelInactive.
     */
    private Channel mPreChannel = null;
    /**
     * Set only by handleConnAck when the status is 0, and set to null by ConnectTask just before
     * it dials, so isConnected stays false until the server accepts.
     */
    private Channel mCurChannel = null;
    /**
     * Set to true together with clearing the cached host when the connect ack reports status 4.
     */
    private AtomicBoolean force = new AtomicBoolean(false);

    /**
     * The single thread keeps the tasks in order: a ConnectTask blocked in sync() delays every
     * SendTask and DisConnectTask queued after it.
     */
    private ExecutorService mExecutor;
    /**
     * Above zero while a TicketTask is queued or running. requestTicket increments it, and
     * getIpAndPortAsync decrements it on both of its exits.
     */
    private AtomicInteger mTicketCount = new AtomicInteger();
    private InnerHandler mHandler;

    /**
     * Is false while an HTTP ticket call is outstanding. The callback or the MSG_WAIT_TICKET
     * timeout sets it back to true, so shouldConnect refuses overlapping requests.
     */
    private volatile boolean isTicketResponse = true;
    /**
     * A lock that stops a second ConnectTask: it is set in connect and cleared by handleConnAck,
     * by the ConnectTask's own exits, or after 2 s by MSG_RESET_CONNECTING.
     */
    private volatile boolean isConnecting = false;
    /**
     * Allows one forced ticket request after a failed connect. It is turned back on 12 s later, or
     * when any connect ack arrives.
     */
    private volatile boolean needReTicket = true;
    /**
     * Cleared when a ping is sent and set by receivedPong; MSG_RESET_CHECK_PONG reads it 3 s
     * later.
     */
    private volatile boolean isReceivedPong = false;
    /**
     * Cleared when a type "0" TextMessage is sent and set by receivedMsg; MSG_RESET_NLU reads it 5
     * s later.
     */
    private volatile boolean isReceivedMsg = false;

    /**
     * Started in the constructor. Its looper is shared by mHandler and QosTransition, and destroy
     * quits it last.
     */
    private HandlerThread mWorkThread = new HandlerThread("VRCTClientThread");

    /**
     * A static nested class holds no reference to the enclosing client. The WeakReference lets the
     * client be collected, after which its pending messages are ignored.
     */
    static class InnerHandler extends Handler {
        private WeakReference<VRCTClient> mClient;

        public InnerHandler(Looper looper, VRCTClient client) {
            super(looper);
            mClient = new WeakReference<>(client);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            VRCTClient client = mClient.get();
            if (client != null) {
                switch (msg.what) {
                    case MSG_RESET_CHECK_PONG:
                        LogUtil.d(TAG, "handleMessage isReceivedPong: " + client.isReceivedPong);
                        // Runs 3 s after the latest ping. With no pong since that ping, the
                        // connection counts as dead and both channels are closed.
                        if (!client.isReceivedPong) {
                            client.disConnect();
                        }
                        break;
                    case MSG_RESET_CONNECTING:
                        LogUtil.d(TAG, "handleMessage isConnecting: " + client.isConnecting);
                        // Frees the connect lock if no ack came within 2 s, so later connect calls
                        // are not ignored forever.
                        client.isConnecting = false;
                        break;
                    case MSG_RESET_NLU:
                        LogUtil.d(TAG, "handleMessage isReceivedMsg: " + client.isReceivedMsg);
                        // Runs 5 s after a type "0" text message. If no reply arrived, the client
                        // drops the connection and then reconnects from the pool, so the 100 ms
                        // pause does not block the work looper.
                        if (!client.isReceivedMsg) {
                            client.disConnect();
                            LocalThreadPool.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                    client.reConnect();
                                }
                            });
                        }
                        break;
                    case MSG_RESET_RE_TICKET:
                        LogUtil.d(TAG, "handleMessage needReTicket: " + client.needReTicket);
                        // Re-arms the single forced re-ticket that ConnectTask uses up on a
                        // connect failure.
                        client.needReTicket = true;
                        break;
                    case MSG_WAIT_TICKET:
                        LogUtil.d(TAG, "handleMessage isTicketResponse: " + client.isTicketResponse);
                        // Treats the ticket call as finished if no callback arrived within 3 s, so
                        // a hung request does not block the next one.
                        client.isTicketResponse = true;
                        break;
                    case MSG_BACKGROUND:
                        // Fires only if 60 s passed after postBackgroundMsg with no send, connect
                        // or foreground call in between.
                        client.disConnect();
                        break;
                    case MSG_GET_IP_AND_PORT:
                        // msg.obj is the force flag as a Boolean: doConnect and a missing host
                        // post false, and a ConnectTask failure posts true.
                        client.requestTicket((Boolean) msg.obj);
                        break;
                    case MSG_CONNECTING:
                        // On success, connects with cleanSession true. On failure, a forced or
                        // server-rejected ticket (arg2 == 1) only reports status 301; otherwise a
                        // cached host, if one is present, is still tried.
                        if (msg.arg1 == TICKET_RESPONSE_SUCCESS) {
                            client.connect(true);
                        } else {
                            if (msg.arg2 == 1) {
                                NETManager.getInstance().getASRListener().onStatus(301);
                                return;
                            }

                            if (!TextUtils.isEmpty(SharedPrefsUtil.getInstance().getHost())) {
                                client.connect(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts at 100 and is overwritten from the "pcmnum" field of an accepted connect ack.
     */
    public int pcmNum = 100;

    /**
     * Stamped right before each dial so handleConnAck can measure connect time; stays -1 until the
     * first ConnectTask dials.
     */
    private long startTime = -1;

    /**
     * The order is needed: HandlerThread.getLooper returns null unless the thread has been
     * started, so start must come before both the handler and QosTransition are built.
     */
    public VRCTClient() {
        mWorkThread.start();
        mHandler = new InnerHandler(mWorkThread.getLooper(), this);
        mQosTransition = new QosTransition(this, mWorkThread.getLooper());
        mExecutor = Executors.newSingleThreadExecutor();
        mPingCount = 0;
        mProcess = new NETProcess();
        initBootstrap();
    }

    /**
     * The bootstrap gives each connect a 10 s connect timeout, TCP_NODELAY, and a fresh
     * VRCTChannelInitializer pipeline, all on one NioEventLoopGroup that destroy shuts down.
     */
    private Bootstrap initBootstrap() {
        if (bootstrap == null) {
            LogUtil.d(TAG, "bootstrap is null, new Bootstrap");
            bootstrap = new Bootstrap();
            mEventLoopGroup = new NioEventLoopGroup();
            bootstrap.group(mEventLoopGroup).channel(NioSocketChannel.class)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .handler(new VRCTChannelInitializer());
        }

        return bootstrap;
    }

    public void setMaxTimeout(int maxTimeout) {
        mQosTransition.setMaxTimeout(maxTimeout);
    }

    /**
     * Replaces the NETProcess that the constructor created. Passing null stops NLU and directive
     * dispatch.
     */
    public void setProcessCallback(NETProcess processCallback) {
        mProcess = processCallback;
    }

    @Override
    public void dispatchNLU(NLUDirectPayload payload) {
        if (mProcess != null) {
            mProcess.onResponse(payload);
        }
    }

    @Override
    public void dispatchProtocolPayload(IProtocol payload) {
        // Protocol payloads are not handed to mProcess; QosTransition decides what to do with
        // them.
        mQosTransition.responseFilter(payload);
    }

    @Override
    public void dispatchDirective(DirectPayload payload) {
        if (mProcess != null) {
            mProcess.onResponse(payload);
        }
    }

    public int getPingCount() {
        return mPingCount;
    }

    /**
     * Only raises the flag. The check happens when the delayed MSG_RESET_CHECK_PONG runs.
     */
    public void receivedPong() {
        isReceivedPong = true;
    }

    public void receivedMsg() {
        isReceivedMsg = true;
    }

    /**
     * Removing any pending MSG_GET_IP_AND_PORT first collapses repeated calls into one. A force of
     * false lets a still-valid cached host skip the HTTP request.
     */
    public void doConnect() {
        LogUtil.d(TAG, "doConnect");
        mHandler.removeMessages(MSG_GET_IP_AND_PORT);
        mHandler.obtainMessage(MSG_GET_IP_AND_PORT, false).sendToTarget();
    }

    /**
     * Goes straight to connect with cleanSession false, skipping the ticket step, unlike the
     * MSG_CONNECTING path, which uses true.
     */
    public void reConnect() {
        LogUtil.d(TAG, "reConnect");
        connect(false);
    }

    /**
     * Reached only from the handler, so its check and increment of mTicketCount run on the work
     * thread alone. If a ticket is already queued or running, the call is dropped rather than
     * queued.
     */
    private void requestTicket(boolean force) {
        if (!HttpUtils.isNetWorkAvailable()) {
            LogUtil.d(TAG, "requestTicket 网络不可用");
            return;
        }

        if (mTicketCount.get() > 0) {
            LogUtil.d(TAG, "requestTicket正在连接中");
            return;
        }

        mTicketCount.incrementAndGet();
        mExecutor.execute(new TicketTask(force));
    }

    /**
     * synchronized makes the isConnecting check-and-set atomic among callers on different threads.
     * Any connect attempt also cancels a pending background disconnect.
     */
    private synchronized void connect(boolean cleanSession) {
        if (!HttpUtils.isNetWorkAvailable()) {
            LogUtil.d(TAG, "网络不可用");
            return;
        }

        removeBackgroundMsg();

        if (isConnecting) {
            LogUtil.d(TAG, "正在连接中，请等待ACK...");
            return;
        }
        isConnecting = true;

        mExecutor.execute(new ConnectTask(cleanSession));
    }

    /**
     * Also cancels the 60 s background disconnect, since sending counts as foreground activity.
     */
    public void send(Message message) {
        removeBackgroundMsg();
        mQosTransition.send(message);
    }

    @Override
    public void sendTo(Message message) {

        // When the channel is not usable, the message is not handed to SendTask; only a reconnect
        // is started.
        if (isConnected()) {
            mExecutor.execute(new SendTask(message));
        } else {
            LogUtil.d(TAG, "send error!!!!!!!!!  channel is not Active!!");
            reConnect();
        }
    }

    public void handleRequestACK(RequestAckPayload requestAckPayload) {
        // Only the message ID is passed on; QosTransition matches it against what it sent.
        mQosTransition.receiveACK(requestAckPayload.getMessageID());

    }

    public synchronized void disConnect() {
        LogUtil.d(TAG, "disConnect");
        // Setting the count to 3 keeps the channelInactive events caused by these closes from
        // starting a reconnect.
        mPingCount = 3;

        // Each task holds the channel reference as it is at queue time, so a later ConnectTask
        // that changes the fields does not affect which channels get closed.
        mExecutor.execute(new DisConnectTask(mCurChannel));
        mExecutor.execute(new DisConnectTask(mPreChannel));

        if (mHandler != null) {
            // Clears every pending timer and queued request, including ticket, connect, pong and
            // NLU checks, so none of them fires after the disconnect.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Queues the disconnects before shutdown so they still run, waits at most 1 s for the
     * executor, then stops the event loops and finally the work thread.
     */
    public synchronized void destroy() {
        disConnect();
        mExecutor.shutdown();

        try {
            mExecutor.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException ignore) {
        }

        if (mEventLoopGroup != null) {
            mEventLoopGroup.shutdownGracefully();
        }

        mWorkThread.quitSafely();
    }

    /**
     * Restarts the 60 s timer, so only the last call counts.
     */
    public void postBackgroundMsg() {
        LogUtil.d(TAG, "postDisConnect");
        if (mHandler != null) {
            mHandler.removeMessages(MSG_BACKGROUND);
            mHandler.sendEmptyMessageDelayed(MSG_BACKGROUND, BACKGROUND_DISCONNECT_DELAY);
        }
    }

    public void postForegroundMsg() {
        LogUtil.d(TAG, "postForegroundMsg");
        removeBackgroundMsg();
    }

    private void removeBackgroundMsg() {
        LogUtil.d(TAG, "removeBackgroundMsg");
        if (mHandler != null) {
            mHandler.removeMessages(MSG_BACKGROUND);
        }
    }

    @Override
    public void forceReConnect() {
        // Runs on the executor, so the DisConnectTasks run inline and finish before reConnect
        // queues its ConnectTask behind this runnable.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mPingCount = 3;
                new DisConnectTask(mCurChannel).run();
                new DisConnectTask(mPreChannel).run();

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                reConnect();
            }
        });

    }


    /**
     * Outside the foreground, a dropped channel ends everything. Otherwise the matching stored
     * channel is closed. The client reconnects unless mPingCount is 3 or more, for example after
     * disConnect or after three pings in a row with no other message sent.
     */
    public void channelInactive(Channel channel) {
        LogUtil.d(TAG, "旧连接: " + mPreChannel + "\n" + "mCurChannel: " + mCurChannel + "\n" + "当前channel: " + channel + "\n" + NETManager.getInstance().isForeground());
        // 只有APP存活的情况下才能重新建立连接
        if (!NETManager.getInstance().isForeground()) {
            // 断开连接
            disConnect();
            return;
        }

        // 先判断旧连接
        if (mPreChannel != null && mPreChannel.equals(channel)) {
            LogUtil.d(TAG, "断开旧连接");
            try {
                // sync() blocks the calling thread until the close completes; a failure is only
                // logged.
                mPreChannel.close().sync();
            } catch (Exception e) {
                LogUtil.e(TAG, "channelInactive", e);
            }
        } else if (mCurChannel != null && mCurChannel.equals(channel)) {
            LogUtil.d(TAG, "当前连接被断开，需要重新连接");
            try {
                mCurChannel.close().sync();
            } catch (Exception e) {
                LogUtil.e(TAG, "channelInactive", e);
            }
        } else if (mCurChannel != null && mCurChannel.isActive() && mCurChannel.isWritable()) {
            // DO NOTHING
        } else {
            // Neither stored channel matched, and the current one is missing or not writable.
            LogUtil.d(TAG, "当前连接死掉了，需要重新连接");
        }

        LogUtil.d(TAG, "mPingCount: " + mPingCount);
        if (mPingCount < 3) {
            reConnect();
        }
    }

    /**
     * Called with the server's connect ack. Every status records an event whose duration is
     * capped: 7200 ms is recorded as "5000" and 1200 ms as "1200". The status is then mapped to a
     * listener code, and only status 0 makes the channel current.
     */
    public void handleConnAck(ConnAckVariableHeader connAckVariableHeader, ConnAckPayload connAckPayload, Channel channel) {
        LogUtil.d(TAG, "handleConnAck channel: " + channel);
        mPingCount = 0;
        long duration = System.currentTimeMillis() - startTime;
        Map<String, String> param = new HashMap<>();
        param.put("duration", duration >= 5000 ? 5000 + "" : duration + "");
        param.put("errmsg", connAckVariableHeader.getStatus() + "");
        VivoDataUtil.getInstance().setSingleDeleyEvent("00021|032", -1, param);
        switch (connAckVariableHeader.getStatus()) {
            case 0:
                NETManager.getInstance().getASRListener().onStatus(100);
                mCurChannel = channel;
                LogUtil.d(TAG, "已经成功建立长连接 " + mCurChannel);

                mQosTransition.serverAccept();
                try {
                    // Missing keys fall back to the defaults given here: "0", 50000, "100", "0"
                    // and "1".
                    String audctr = connAckPayload.getPayload().getOrDefault("audctr", "0");
                    String audlen = connAckPayload.getPayload().getOrDefault("audlen", String.valueOf(50000));

                    SharedPrefsUtil.getInstance().setAudctr(audctr);

                    int len;
                    try {
                        // An unparsable audlen is replaced with 50000, so the rest of this block
                        // still runs.
                        len = Integer.valueOf(audlen);
                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, "handleConnAck ACCEPTED", e);
                        len = 50000;
                    }

                    SharedPrefsUtil.getInstance().setAudlen(len);

                    LogUtil.d(TAG, "已经成功建立长连接 " + mCurChannel + "  audctr: " + audctr + " audlen: " + audlen + " len: " + len);

                    String pcmnum = connAckPayload.getPayload().getOrDefault("pcmnum", "100");
                    String asrengine = connAckPayload.getPayload().getOrDefault("asrengine", "0");
                    String onlywifi = connAckPayload.getPayload().getOrDefault("onlywifi", "1");
                    NETManager.getInstance().setAsrType(asrengine);
                    NETManager.getInstance().setOnlyWifi("1".equals(onlywifi));

                    LogUtil.d(TAG, "已经成功建立长连接 pcmnum: " + pcmnum + " ; " + asrengine + " ; " + onlywifi);

                    // A bad pcmnum throws into the outer catch, which leaves pcmNum unchanged. The
                    // values set above it stay applied.
                    pcmNum = Integer.valueOf(pcmnum);
                } catch (Exception e) {
                    LogUtil.e(TAG, "handleConnAck Exception", e);
                }
                break;
            case 1:
                NETManager.getInstance().getASRListener().onStatus(101);
                break;
            case 2:
                NETManager.getInstance().getASRListener().onStatus(102);
                break;

            case 3:
                NETManager.getInstance().getASRListener().onStatus(103);
                break;
            case 4:
                // Clearing the cached host forces the next ticket step to make a new HTTP request,
                // and makes the MSG_CONNECTING failure path skip the cached-host fallback.
                SharedPrefsUtil.getInstance().setHost("");
                force.set(true);
                NETManager.getInstance().getASRListener().onStatus(104);
                break;
            case 5:
                LogUtil.d(TAG, "重复连接，再重连一次");
                NETManager.getInstance().getASRListener().onStatus(105);
                break;

        }

        // Runs for every status, including values not listed, so the connect lock and the forced
        // re-ticket are always restored once an ack arrives.
        isConnecting = false;
        needReTicket = true;
    }

    public boolean isConnected() {
        // A channel must exist, be active and be writable; a channel that is full and not writable
        // also counts as not connected here.
        return  mCurChannel != null && mCurChannel.isActive() && mCurChannel.isWritable();
    }

    /**
     * Sends the protocol disconnect message and then closes the channel. A null or inactive
     * channel is only logged, so queuing a task for a missing channel does nothing.
     */
    class DisConnectTask implements Runnable {
        private Channel channel;

        DisConnectTask(Channel channel) {
            this.channel = channel;
        }

        @Override
        public void run() {
            LogUtil.d(TAG, "disconnect channel: " + channel);
            if (channel != null && channel.isActive() && channel.isWritable()) {
                channel.writeAndFlush(VRCTMessageFactory.newMessage(FixedHeader.getDisconnectFixedHeader(), null, null, 0))
                        .addListener(new ChannelFutureListener() {
                            @Override
                            public void operationComplete(ChannelFuture future) throws Exception {
                                LogUtil.d(TAG, "DisConnectTask operationComplete: " + future.isSuccess());
                            }
                        });
                channel.close();
                // Only clears this task's own copy; mCurChannel and mPreChannel keep their
                // references.
                channel = null;
            } else {
                LogUtil.d(TAG, "disConnect error!!!!!!!!!  channel is not Active!!");
            }
        }
    }

    /**
     * Arms the reply timers for the message and then writes it to the current channel. If the
     * channel is unusable, a reconnect is started instead.
     */
    class SendTask implements Runnable {

        private Message message;

        SendTask(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            LogUtil.d(TAG, "SendTask 当前连接: " + mCurChannel + ", " + message);
            if (LogUtil.isPrivateLog()) {
                LogUtil.d(TAG, "send message: [" + message + "]");
            }
            // 发送Ping消息，如果还没等pong返回
            // 先看之前是否还有没有返回的ping，如果有重置
            if (message instanceof PingMessage) {
                // Only the newest ping is watched: the earlier check is cancelled and a new 3 s
                // check starts.
                isReceivedPong = false;
                if (mHandler.hasMessages(MSG_RESET_CHECK_PONG)) {
                    mHandler.removeMessages(MSG_RESET_CHECK_PONG);
                }
                // 启动检查pong的timer，如果一段时间内没有receivePong标志位没有重置
                mHandler.sendEmptyMessageDelayed(MSG_RESET_CHECK_PONG, RESET_CHECK_PONG_DELAY_TIME);
                // channelInactive stops reconnecting once this reaches 3.
                ++mPingCount;
            } else {
                // 发送非ping消息，标志之前一直没有发生timeout，将count重置
                mPingCount = 0;

                // 当发送nlu消息之后，重置标志位
                if (message instanceof TextMessage) {
                    // Only text messages whose "type" param is "0" start the 5 s reply check.
                    if ("0".equals(((TextMessage) message).getPayload().getParam().get("type"))) {
                        isReceivedMsg = false;
                        if (mHandler.hasMessages(MSG_RESET_NLU)) {
                            mHandler.removeMessages(MSG_RESET_NLU);
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_RESET_NLU, RESET_NLU_DELAY_TIME);
                    }
                }
            }

            // The timers above are armed before this check, so they still fire when the write is
            // skipped.
            if (isConnected()) {
                mCurChannel.writeAndFlush(message)
                        .addListener(new ChannelFutureListener() {
                            @Override
                            public void operationComplete(ChannelFuture future) throws Exception {
                                LogUtil.d(TAG, "SendTask operationComplete: " + future.isSuccess());
                            }
                        });
            } else {
                LogUtil.d(TAG, "SendTask error!!!!!!!!!  channel is not Active!!");
                // The reconnect runs on the pool instead of the executor thread that is running
                // this task.
                LocalThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        reConnect();
                    }
                });
            }
        }
    }

    /**
     * Opens a new TCP connection and sends the connect message. It is rate-limited and falls back
     * to a ticket request when no host is cached. isConnecting stays true after a successful write
     * until the ack or the 2 s timer clears it.
     */
    class ConnectTask implements Runnable {
        private boolean cleanSession;

        ConnectTask(boolean cleanSession) {
            this.cleanSession = cleanSession;
        }

        @Override
        public void run() {
            // The 2 s lock-release timer starts before any early return, so a stuck connect cannot
            // hold isConnecting forever.
            mHandler.removeMessages(MSG_RESET_CONNECTING);
            mHandler.sendEmptyMessageDelayed(MSG_RESET_CONNECTING, RESET_CONNECTING_DELAY_TIME);

            try {
                LogUtil.d(TAG, "start execute ConnectTask 旧连接: " + mPreChannel + " 当前连接: " + mCurChannel);
                // 先去看同地址连接是否可用
                if (isConnected()) {
                    LogUtil.d(TAG, "当前长连接是可用的，不用重新连接");
                    isConnecting = false;
                    return;
                }

                // With no cached host, this asks for a ticket (not forced) and returns; the
                // ticket's result leads back here through MSG_CONNECTING.
                if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getHost())) {
                    // 需要再次请求
                    LogUtil.d(TAG, "没有IP需要再次请求");
                    isConnecting = false;
                    mHandler.removeMessages(MSG_RESET_CONNECTING);
                    mHandler.removeMessages(MSG_GET_IP_AND_PORT);
                    mHandler.obtainMessage(MSG_GET_IP_AND_PORT, false).sendToTarget();
                    return;
                }

                int updateCount = SharedPrefsUtil.getInstance().getTCPUpdateCount();

                // 发送connect,达到最大重试次数
                if (Math.abs(System.currentTimeMillis() - SharedPrefsUtil.getInstance().getTCPLastUpdateTime()) < TCP_MIN_UPDATE_TIME) {
                    if (updateCount >= TCP_MAX_UPDATE_COUNT) {
                        LogUtil.e(TAG, "请求长连接的次数已经超过次数了！！！！！！！！！！！");
                        isConnecting = false;
                        // Over the limit, no connect is made until the 20 s window, stamped at its
                        // last reset, has passed.
                        NETManager.getInstance().getASRListener().onStatus(301);
                        return;
                    }
                    SharedPrefsUtil.getInstance().setTCPUpdateCount(updateCount + 1);
                } else {
                    SharedPrefsUtil.getInstance().setTCPUpdateCount(0);
                    SharedPrefsUtil.getInstance().setTCPLastUpdateTime();
                }

                // 存储之前的channel
                mPreChannel = mCurChannel;

                // 置空
                mCurChannel = null;
                // 发起连接，获取当前新的连接
                startTime = System.currentTimeMillis();
                // Blocks the executor until the connect succeeds or fails, within the 10 s timeout
                // set in initBootstrap; a failure is thrown into the catch below.
                ChannelFuture channelFuture = initBootstrap().connect(SharedPrefsUtil.getInstance().getHost(),
                        SharedPrefsUtil.getInstance().getPort()).sync();

                Channel channel = channelFuture.channel();
                LogUtil.d(TAG, "发起连接的channel: " + channel);

                FixedHeader connectFixedHeader = FixedHeader.getConnectFixedHeader();

                ConnectVariableHeader connectVariableHeader =
                        new ConnectVariableHeader(cleanSession, SharedPrefsUtil.getInstance().getKeepAlive());
                ConnectPayload connectPayload =
                        new ConnectPayload(SharedPrefsUtil.getInstance().getClientId(),
                                NETManager.getInstance().getImei(),
                                NETManager.getInstance().getModel(),
                                NETManager.getInstance().getSysVer(),
                                NETManager.getInstance().getAppVer(),
                                NETManager.getInstance().getEmmcId(),
                                HttpUtils.isWifiConnected() ? "0" : (HttpUtils.isNetWorkAvailable() ? "1" : "-1") ,
                                NETManager.getInstance().getProduct(),
                                NETManager.getInstance().getVaid(),
                                NETManager.getInstance().getAaid(),
                                NETManager.getInstance().getOaid(),
                                NETManager.getInstance().getParam());

                channel.writeAndFlush(VRCTMessageFactory.newMessage(connectFixedHeader, connectVariableHeader, connectPayload, 0))
                        .addListener(new ChannelFutureListener() {
                            @Override
                            public void operationComplete(ChannelFuture future) throws Exception {
                                LogUtil.d(TAG, "ConnectTask operationComplete: " + future.isSuccess());
                            }
                        });

                mPingCount = 0;
            } catch (Exception e) {
                LogUtil.e(TAG, "ConnectTask", e);
                // Each connect failure reports 301 and releases the lock. An unreachable network
                // stops here without a new ticket request.
                NETManager.getInstance().getASRListener().onStatus(301);
                isConnecting = false;
                // 特殊情况，无网络
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("Network is unreachable")) {
                    LogUtil.i(TAG, "Network is unreachable");
                    return;
                }
                // Only the first failure in a 12 s span triggers a forced ticket; later failures
                // just wait for the timer or an ack to re-enable it.
                if (needReTicket) {
                    needReTicket = false;
                    mHandler.removeMessages(MSG_GET_IP_AND_PORT);
                    mHandler.obtainMessage(MSG_GET_IP_AND_PORT, true).sendToTarget();
                    mHandler.removeMessages(MSG_RESET_RE_TICKET);
                    mHandler.sendEmptyMessageDelayed(MSG_RESET_RE_TICKET, RESET_RE_TICKET_DELAY_TIME);
                }
            }
        }
    }

    /**
     * Gets host, port and client settings through an HTTP ticket request, or from the cache when
     * shouldConnect allows it. Every outcome is reported back to the handler as MSG_CONNECTING.
     */
    class TicketTask implements Runnable {
        private boolean force;
        private SharedPrefsUtil mSharedPrefs;
        /**
         * The callbacks only touch volatile flags and post to mHandler, so they can run on any
         * thread.
         */
        private Callback mTicketCallback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e(TAG, "onFailure call: " + call, e);
                mHandler.removeMessages(MSG_WAIT_TICKET);
                isTicketResponse = true;
                mHandler.obtainMessage(MSG_CONNECTING, TICKET_RESPONSE_FAILURE, force ? 1 : 0).sendToTarget();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                mHandler.removeMessages(MSG_WAIT_TICKET);
                isTicketResponse = true;
                // A successful HTTP status still requires the body's "code" to be "0" before the
                // settings are stored.
                if (response.isSuccessful()) {
                    if (LogUtil.isPrivateLog()) {
                        LogUtil.d(TAG, "success call: " + call + " response: " + response.toString());
                    }
                    try {
                        // A null body or a missing "data" object throws NullPointerException,
                        // which the catch below reports as a failure.
                        String body = response.body().string();
                        if (LogUtil.isPrivateLog()) {
                            LogUtil.d(TAG, "body: " + body);
                        }
                        JSONObject jsonObject = new JSONObject(body);
                        if ("0".equals(jsonObject.optString("code"))) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            String host = data.optString("host");
                            String port = data.optString("port");
                            String clientId = data.optString("clientId");
                            // Defaults used when the server leaves a field out: "21600" for
                            // stayDuration and "10" for both keep-alive values.
                            String stayDuration = data.optString("stayDuration", "21600");
                            String wifiKeepAlive = data.optString("wifiKeepAlive", "10");
                            String mobileKeepAlive = data.optString("mobileKeepAlive", "10");

                            if (LogUtil.isPrivateLog()) {
                                LogUtil.d(TAG, "host: " + host + " port： " + port + " clientId: " + clientId
                                        + " stayDuration: " + stayDuration
                                        + " wifiKeepAlive: " + wifiKeepAlive
                                        + " mobileKeepAlive： " + mobileKeepAlive);
                            }

                            mSharedPrefs.setHost(host);
                            mSharedPrefs.setPort(port);
                            mSharedPrefs.setClientId(clientId);
                            mSharedPrefs.setStayDuration(stayDuration);
                            mSharedPrefs.setWifiKeepAlive(wifiKeepAlive);
                            mSharedPrefs.setMobileKeepAlive(mobileKeepAlive);

                            // The settings are saved before the message is posted, so the
                            // ConnectTask that follows reads the new host and port.
                            mHandler.obtainMessage(MSG_CONNECTING, TICKET_RESPONSE_SUCCESS, force ? 1 : 0).sendToTarget();
                        } else {
                            // A rejection from the server always sends arg2 1, so the handler
                            // reports 301 and does not fall back to a cached host.
                            mHandler.obtainMessage(MSG_CONNECTING, TICKET_RESPONSE_FAILURE, 1).sendToTarget();
                        }
                    } catch (JSONException | NullPointerException e) {
                        LogUtil.e(TAG, "onResponse exception", e);
                        mHandler.obtainMessage(MSG_CONNECTING, TICKET_RESPONSE_FAILURE, force ? 1 : 0).sendToTarget();
                    }
                } else {
                    LogUtil.e(TAG, "failed call: " + call + " response: " + response.toString());
                    // Closes the unread body of a failed response.
                    response.close();
                    mHandler.obtainMessage(MSG_CONNECTING, TICKET_RESPONSE_FAILURE, force ? 1 : 0).sendToTarget();
                }
            }
        };

        public TicketTask(boolean force) {
            this.force = force;
            mSharedPrefs = SharedPrefsUtil.getInstance();
        }

        @Override
        public void run() {
            getIpAndPortAsync(force);
        }

        public synchronized void getIpAndPortAsync(boolean force) {
            // This return also decrements mTicketCount, as the end of this method does.
            if (!HttpUtils.isNetWorkAvailable()) {
                LogUtil.d(TAG, "getIpAndPortAsync 无网络连接");
                NETManager.getInstance().getASRListener().onStatus(300);
                mTicketCount.decrementAndGet();
                return;
            }

            if (shouldConnect(force)) {
                // The request is asynchronous; this method goes on to start the 3 s wait timer and
                // then decrements the counter.
                HttpUtils.requestTicket(force, mTicketCallback);
                // 3秒钟之后再去判断ticketResponse
                mHandler.removeMessages(MSG_WAIT_TICKET);
                mHandler.sendEmptyMessageDelayed(MSG_WAIT_TICKET, RESET_RESPONSE_DELAY);
            } else {
                // Every false result from shouldConnect lands here, including the in-flight and
                // rate-limited cases. They are reported as success when a host is cached, so the
                // handler connects with it, and as failure otherwise.
                VivoDataUtil.getInstance().setSingleDeleyEvent("00019|032", -1, null);
                mHandler.obtainMessage(MSG_CONNECTING, TextUtils.isEmpty(mSharedPrefs.getHost())
                        ? TICKET_RESPONSE_FAILURE : TICKET_RESPONSE_SUCCESS, force ? 1 : 0).sendToTarget();
            }

            // The final decrement of mTicketCount happens inside this log call, so the call must
            // stay when the logging changes.
            LogUtil.d(TAG, "getIpAndPortAsync force: " + force + ",  mTicketCount=" + mTicketCount.decrementAndGet());
        }

        /**
         * Decides whether a new HTTP ticket call is needed. It returns false for a valid cached
         * host, a call already in flight, or the per-window limit. It returns true after claiming
         * isTicketResponse and updating the counters.
         */
        private boolean shouldConnect(boolean force) {

            // 非强制、已有HOST且未超过驻留时间时沿用缓存
            if (!force && !TextUtils.isEmpty(SharedPrefsUtil.getInstance().getHost())
                    && Math.abs(System.currentTimeMillis() - mSharedPrefs.getTicketSuccess()) < mSharedPrefs.getStayDuration()) {
                // 不需要再请求票据
                return false;
            }

            // 每次请求ticket的时候重置
            if (!isTicketResponse) {
                LogUtil.d(TAG, "请等待http返回结果");
                return false;
            }
            // Claimed before the rate check. The refusal path below gives it back, and the
            // callback or the 3 s timer gives it back after a real request.
            isTicketResponse = false;

            int updateCount = mSharedPrefs.getUpdateCount();

            // 请求IP,达到最大重试次数
            if (Math.abs(System.currentTimeMillis() - mSharedPrefs.getLastUpdateTime()) < MIN_UPDATE_TIME) {
                if (updateCount >= MAX_UPDATE_COUNT) {
                    LogUtil.e(TAG, "请求IP的次数已经超过次数了！！！！！！！！！！！");
                    NETManager.getInstance().getASRListener().onStatus(301);
                    isTicketResponse = true;
                    return false;
                }
                mSharedPrefs.setUpdateCount(updateCount + 1);
            } else {
                mSharedPrefs.setUpdateCount(0);
                mSharedPrefs.setLastUpdateTime();
            }

            // Stamped when the request is allowed, before any response, so the cache age counts
            // from the attempt rather than from a successful reply.
            mSharedPrefs.setTicketSuccess();

            return true;
        }
    }
}
