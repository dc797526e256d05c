/*
 * Sits between callers and an IVRCT connection and keeps per-message state under the object's
 * lock: an id counter, messages held until serverAccept, a send count for each unacknowledged QoS
 * message, and a bounded set of recent push ids. Timers run on a Handler built on the given
 * Looper, so checkAck and the ping task run on that thread. Each REQUEST_ACK id must reach
 * receiveACK; otherwise every QoS message ends in a reconnect.
 */
package com.vivo.aisdk.net.vrct;

import android.os.Handler;
import android.os.Looper;

import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.aisdk.net.vrct.message.ping.PingMessage;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Delivery rules of the connection. Outgoing: every message gets an id; messages wait until the
 * server accepted the connection; a QoS 1 message is sent again when no REQUEST_ACK comes within
 * the timeout, and after MAX_ATTEMPTS tries the connection is rebuilt. Incoming server pushes are
 * confirmed by id and repeats are dropped. While accepted, pings go out every keep-alive period.
 */
public class QosTransition {
    private static final String TAG = "QosTransition";
    static final int DEFAULT_TIMEOUT_MS = 5000;
    static final int MAX_ATTEMPTS = 3;
    private static final int RECENT_IDS = 64;

    private final IVRCT client;
    private final Handler handler;
    /**
     * Shared by send and the ping task, so outgoing ids do not repeat within one instance; the
     * first id is 1.
     */
    private final AtomicInteger nextId = new AtomicInteger();
    private final List<Message> waiting = new ArrayList<>();
    /**
     * An entry means a QoS message is still unacknowledged; its value counts the sends so far.
     */
    private final Map<Integer, Integer> attempts = new HashMap<>();
    private final Set<Integer> recent = new LinkedHashSet<>();
    /**
     * Holds the same ids as recent in arrival order, so the oldest can be evicted once more than
     * 64 are held.
     */
    private final ArrayDeque<Integer> recentOrder = new ArrayDeque<>();
    private volatile int maxTimeout = DEFAULT_TIMEOUT_MS;
    private boolean accepted;

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            if (client.isConnected()) {
                client.sendTo(new PingMessage(nextId.incrementAndGet()));
            }
            // Reschedules itself even while disconnected, and reads the keep-alive again on each
            // round.
            handler.postDelayed(this, SharedPrefsUtil.getInstance().getKeepAlive() * 1000L);
        }
    };

    public QosTransition(IVRCT client, Looper looper) {
        this.client = client;
        this.handler = new Handler(looper);
    }

    public void setMaxTimeout(int maxTimeout) {
        if (maxTimeout > 0) {
            this.maxTimeout = maxTimeout;
        }
    }

    public synchronized void send(final Message message) {
        // The id is set before queueing, so held messages already carry increasing ids.
        message.setMessageId(nextId.incrementAndGet());
        if (!accepted) {
            waiting.add(message);
            return;
        }
        transmit(message);
    }

    private synchronized void transmit(final Message message) {
        client.sendTo(message);
        if (message.getQos() > 0) {
            Integer tries = attempts.get(message.getMessageId());
            attempts.put(message.getMessageId(), tries == null ? 1 : tries + 1);
            // The check is scheduled even if an ack arrives first; in that case it finds no entry
            // and does nothing.
            handler.postDelayed(() -> checkAck(message), maxTimeout);
        }
    }

    private synchronized void checkAck(Message message) {
        Integer tries = attempts.get(message.getMessageId());
        if (tries == null) {
            return;
        }
        // With the defaults, the message is sent at 0 ms and resent at 5000 and 10000 ms. At 15000
        // ms the third missed ack drops the entry and reconnects.
        if (tries >= MAX_ATTEMPTS) {
            LogUtil.e(TAG, "no ack for " + message + " after " + tries + " tries, reconnecting");
            attempts.remove(message.getMessageId());
            client.forceReConnect();
            return;
        }
        transmit(message);
    }

    public synchronized void receiveACK(int messageId) {
        attempts.remove(messageId);
    }

    /** The server accepted the connection: waiting messages go out and pings start. */
    public synchronized void serverAccept() {
        accepted = true;
        // The list is copied and cleared first, so transmit runs over a stable list; messages go
        // out in the order send queued them.
        List<Message> pending = new ArrayList<>(waiting);
        waiting.clear();
        for (Message message : pending) {
            transmit(message);
        }
        // Removes any earlier ping chain, so a second accept does not start two.
        handler.removeCallbacks(pingTask);
        handler.postDelayed(pingTask, SharedPrefsUtil.getInstance().getKeepAlive() * 1000L);
    }

    /** Confirms a server push and hands it on unless its id was seen recently. */
    public void responseFilter(IProtocol payload) {
        // The ack is sent before the repeat check, so a repeated push is confirmed again. It
        // reuses the push's id and bypasses send, so it gets no new id and is not held before
        // accept.
        client.sendTo(new Message(new FixedHeader(FixedHeader.PROTOCOL_ACK), null, null, 0, payload.getMessageId()));
        synchronized (this) {
            if (!recent.add(payload.getMessageId())) {
                LogUtil.d(TAG, "repeated push " + payload.getMessageId() + " dropped");
                return;
            }
            recentOrder.add(payload.getMessageId());
            if (recentOrder.size() > RECENT_IDS) {
                recent.remove(recentOrder.poll());
            }
        }
        // Dispatch happens outside the lock. Other IProtocol types are acknowledged and filtered
        // but not passed on.
        if (payload instanceof NLUDirectPayload) {
            client.dispatchNLU((NLUDirectPayload) payload);
        } else if (payload instanceof DirectPayload) {
            client.dispatchDirective((DirectPayload) payload);
        }
    }
}
