/*
 * Measures throughput for one connection as a sequence of windows and hands each finished window
 * to BandwidthEvaluateManager as startTime, the current time and totalBytes. start or
 * beginTransfer opens or continues a window and schedules a Timer that flushes it every second
 * while stopped is false. addBytes, complete, stop, pause and reset set stopped and cancel that
 * Timer. The timer task touches totalBytes, startTime and stopped only while holding lock.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkQualityHelper {
    public String networkId;
    public int networkType;
    /**
     * complete compares it with position + count to decide when to flush the window.
     */
    public long sessionKey = 0;
    public long totalBytes = 0;
    public long startTime = 0;
    /**
     * True when the next start or beginTransfer must open a new window by stamping startTime.
     */
    public boolean firstSample = true;
    public Timer timer;
    /**
     * Set by beginTransfer and added to totalBytes by complete.
     */
    public long pendingBytes = 0;
    public long lastActiveTime = 0;
    public final Object lock = new Object();
    public boolean stopped = false;
    public int networkEnvType = -1;

    public NetworkQualityHelper(String networkId) {
        this.networkId = networkId;
        this.networkType = 0;
        this.networkEnvType = NetEnvironmentParamsManager.getInstance().getNetworkEnvType();
    }

    public NetworkQualityHelper(String networkId, int networkType, long sessionKey) {
        this.networkId = networkId;
        this.networkType = networkType;
        this.sessionKey = sessionKey;
        this.networkEnvType = NetEnvironmentParamsManager.getInstance().getNetworkEnvType();
    }

    public void stop() {
        synchronized (lock) {
            this.stopped = true;
            recordSample();
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }
        }
    }

    /**
     * Flushes the current window, then clears it so the next start opens a fresh one. A window
     * whose startTime is 0 is not stored, because addTransferInfo rejects it.
     */
    public void reset() {
        synchronized (lock) {
            this.stopped = true;
            recordSample();
            this.totalBytes = 0;
            this.startTime = 0;
            this.firstSample = true;
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }
        }
    }

    public void pause() {
        synchronized (lock) {
            this.stopped = true;
            recordSample();
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }
        }
    }

    /**
     * Records the window from startTime to now. It is called both from caller threads and from the
     * timer thread.
     */
    public final void recordSample() {
        BandwidthEvaluateManager.getInstance().addTransferInfo(networkEnvType, networkType, networkId, startTime, System.currentTimeMillis(), totalBytes);
    }

    /**
     * Only positive counts are added. The call also marks the helper stopped and cancels the
     * timer, so periodic flushing ends until the next start or beginTransfer.
     */
    public void addBytes(long bytes) {
        synchronized (lock) {
            if (bytes > 0) {
                this.totalBytes += bytes;
            }
            this.stopped = true;
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }
        }
    }

    public static void recordHelper(NetworkQualityHelper networkQualityHelper) {
        networkQualityHelper.recordSample();
    }

    /**
     * lastActiveTime is the caller's previous activity time. Example: a call 30 ms after it, with
     * a window opened 1200 ms ago, flushes that window and opens a new one. A call 80 ms after it
     * discards the unflushed bytes and restamps startTime. A value of 0 skips both resets.
     */
    public void start(long lastActiveTime) {
        this.timer = new Timer();
        long currentTime = System.currentTimeMillis();
        this.lastActiveTime = currentTime;
        this.stopped = false;
        if (lastActiveTime != 0 && currentTime - lastActiveTime >= 50) {
            this.totalBytes = 0;
            this.firstSample = true;
        }
        if (currentTime - lastActiveTime < 50 && this.startTime != 0 && currentTime - this.startTime >= 1000) {
            recordSample();
            this.totalBytes = 0;
            this.startTime = 0;
            this.firstSample = true;
        }
        if (this.firstSample) {
            this.startTime = System.currentTimeMillis();
            this.firstSample = false;
        }
        // 每秒记录一次采样，直到被停止
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Holding lock and checking stopped means a tick does nothing once a stopping call
                // has run. Each tick starts a new window right after recording.
                synchronized (NetworkQualityHelper.this.lock) {
                    if (!NetworkQualityHelper.this.stopped) {
                        NetworkQualityHelper.recordHelper(NetworkQualityHelper.this);
                        NetworkQualityHelper.this.totalBytes = 0;
                        NetworkQualityHelper.this.startTime = System.currentTimeMillis();
                    }
                }
            }
        }, 1000L, 1000L);
    }

    /**
     * When position + count equals sessionKey, the window is flushed and reset; otherwise the
     * bytes stay in totalBytes for a later window.
     */
    public void complete(long position, long count) {
        synchronized (this.lock) {
            this.stopped = true;
            this.totalBytes += this.pendingBytes;
            if (this.timer != null) {
                this.timer.cancel();
                this.timer.purge();
            }
        }
        if (position + count == this.sessionKey) {
            recordSample();
            this.totalBytes = 0;
            this.startTime = 0;
            this.firstSample = true;
        }
    }

    /**
     * Flushes on age alone: a window opened 1000 ms or more ago is recorded before a new one
     * begins. bytes is kept as pendingBytes until complete adds it.
     */
    public void beginTransfer(long bytes) {
        this.timer = new Timer();
        long currentTime = System.currentTimeMillis();
        this.lastActiveTime = currentTime;
        this.stopped = false;
        this.pendingBytes = bytes;
        if (this.startTime != 0 && currentTime - this.startTime >= 1000) {
            recordSample();
            this.totalBytes = 0;
            this.startTime = 0;
            this.firstSample = true;
        }
        if (this.firstSample) {
            this.startTime = System.currentTimeMillis();
            this.firstSample = false;
        }
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (NetworkQualityHelper.this.lock) {
                    if (!NetworkQualityHelper.this.stopped) {
                        NetworkQualityHelper.recordHelper(NetworkQualityHelper.this);
                        NetworkQualityHelper.this.totalBytes = 0;
                        NetworkQualityHelper.this.startTime = System.currentTimeMillis();
                    }
                }
            }
        }, 1000L, 1000L);
    }
}
