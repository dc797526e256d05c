/*
 * Carries framed messages over an RFCOMM Bluetooth socket using three HandlerThreads. The connect
 * thread runs the subclass's handleConnectMessage, and once a socket exists startReadAndWrite
 * starts two more threads: a write thread that drains sendQueue through the packetizer into the
 * output stream, and a read thread that reads header, payload and CRC into VscpPdu frames and
 * feeds them to the packetizer for reassembly. Reassembled messages go to a thread pool, where
 * responses are matched to callbacks in responseCallbackCache and other messages are dispatched as
 * notifications. initPipe must run before connect or sendMessage, because it creates the connect
 * handler, the queue and the packetizer. A read failure runs handleConnectException, which closes
 * streams, threads and socket, fails pending callbacks with status 100 and forces state -2.
 */
package com.vivo.health.lib.bt;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.devices.watch.file.message.SendRequest;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.BaseBleClient;
import com.vivo.health.lib.ble.impl.SegmentReassembler2;
import com.vivo.health.lib.ble.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.util.ByteArrayBuffer;

public abstract class BluetoothBaseImp extends BaseBleClient {
    /**
     * Static switch for hex dumps and extra logging, shared by every instance.
     */
    public static boolean DEBUG = false;

    /**
     * The standard Serial Port Profile UUID; BluetoothClientImp opens its RFCOMM socket with it.
     */
    public static UUID SPP_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    protected final String connectThreadName = "Pipe_Conncet_Handler";
    protected final String writeThreadName = "Pipe_Write_Handler";
    protected final String readThreadName = "Pipe_Read_Handler";

    /**
     * Every constructor call passes this same object to the base class, so all instances share it.
     */
    public static Factory.Config DEFAULT_CONFIG = new Factory.Config();
    protected Handler connectHandler;
    protected Handler writeHandler;
    protected Handler readHandler;
    protected HandlerThread connectThread;
    protected HandlerThread writeThread;
    protected HandlerThread readThread;

    public BluetoothBaseImp(Application application) {
        super(application, DEFAULT_CONFIG);
    }

    /**
     * Set true by BluetoothClientImp after a successful socket connect and set false on every
     * teardown path; startSocketConnect uses it to skip a second connect.
     */
    protected boolean connected;
    /**
     * Frames shorter than this are flushed right after they are written; it stays 0 unless a
     * subclass assigns it.
     */
    protected int maxPacketSize;

    /**
     * Must run once before connect or sendMessage. The packetizer is built with 1024, the same
     * value getMaxFrameSize returns.
     */
    public void initPipe() {
        startConnectThread();
        sendQueue = new LinkedBlockingDeque();
        packetizer = new SegmentReassembler2(1024);
        packetizer.addReassembler(new SegmentReassembler2.ReassemblerAdapter() {
            @Override
            public void onMessage(final Message message) {
                // Listener work is submitted to a cached pool so it runs off the thread that
                // delivered the message; as a result two messages may be handled at the same time
                // and out of arrival order.
                callbackExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Bit 0x80 of the command id marks a response. For example, a request with
                        // command 0x05 is answered with 0x85, and takeCallback finds the callback
                        // under the key that saveCallback stored for 0x05.
                        if ((message.getCommandId() & 0x80) != 0x80) {
                            dispatchNotification(message);
                        } else {
                            IResponseCallback i = responseCallbackCache.takeCallback(message);
                            if (i != null) {
                                i.onResponse((Response) message);
                            } else {
                                FtLogicLogger.e("onMessageReady no match callback. message:" + message);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Created once per initPipe. resetThreads does not quit this thread, unlike the read and write
     * threads, so it serves every reconnect.
     */
    private void startConnectThread() {
        connectThread = new HandlerThread(connectThreadName);
        connectThread.start();
        connectHandler = new Handler(connectThread.getLooper(), new ConnectCallback());
    }

    /**
     * 接收连接成功后新建的链路   开启写线程
     */
    private void startWriteThread() {
        writeThread = new HandlerThread(writeThreadName);
        writeThread.start();
        writeHandler = new Handler(writeThread.getLooper(), new WriteCallback());
    }

    /**
     * 接收连接成功后新建的链路   开启读线程
     */
    private void startReadThread() {
        readThread = new HandlerThread(readThreadName);
        readThread.start();
        readHandler = new Handler(readThread.getLooper(), new ReadCallback());
    }

    /** Frames are cut at the packetizer's 1024-byte limit. */
    @Override
    public int getMaxFrameSize() {
        return 1024;
    }

    @Override
    public Factory.Config getConfig() {
        return config;
    }

    ////////////////////////////读取//////////////////////
    protected int connectState = -2;
    byte[] packetBuffer;
    /**
     * Guards the final writeLoopExited = true after the write loop leaves its loop.
     */
    protected final Object writeLock = new Object();
    protected boolean readLoopIdle = true;
    /**
     * True while no write loop is running. writeLoop refuses to start unless it is true, and
     * stopWriteLoop sets it so the running loop stops.
     */
    protected boolean writeLoopExited = true;
    /**
     * The delayed state-0 task from the latest startReadAndWrite, kept so stopReadLoop and
     * handleConnectException can cancel it. It is volatile because it is written on the connect
     * thread and read on other threads.
     */
    private volatile Runnable pendingConnectState;
    /**
     * Reused for every frame; readHeader fills all 9 bytes before parsing.
     */
    protected byte[] headerBuffer = new byte[9];// 帧头缓冲区，9字节


    /**
     * Created by initPipe. It is a deque so that stopWriteLoop can put its stop marker ahead of
     * queued messages.
     */
    protected BlockingDeque<Message> sendQueue = null;/////写线程发送队列
    private ExecutorService callbackExecutor = Executors.newCachedThreadPool();

    protected OutputStream mOutputStream = null;
    protected InputStream mInputStream = null;
    protected BluetoothSocket mSocket;
    HashSet<IConnectionStateChangeCallback> connectionCallbacks2 = new HashSet<>();
    /**
     * Replaced by a new VscpPdu from readHeader for each frame.
     */
    VscpPdu mCurrentPdu = new VscpPdu();
    /**
     * Starts its own timeout thread when constructed.
     */
    protected BluetoothMsgCallbackCache responseCallbackCache = new BluetoothMsgCallbackCache();
    protected SegmentReassembler2 packetizer;//分包

    /**
     * Returns true so the Handler's own handleMessage is not called; a message whose what is not 1
     * is ignored. ReadCallback and WriteCallback behave the same way.
     */
    class ConnectCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                handleConnectMessage(msg);
            }
            return true;
        }
    }

    /**
     * Runs on the connect thread, so subclasses may block there in a socket connect or accept
     * without blocking the caller of connect.
     */
    abstract void handleConnectMessage(android.os.Message msg);

    /**
     * Message 1 runs initReadStream, whose read loop keeps this thread busy until the link ends;
     * any exception that escapes is only logged.
     */
    class ReadCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(android.os.Message msg) {
            try {

                if (msg.what == 1) {
                    initReadStream();
                }
            } catch (Exception e) {
                FtLogicLogger.e("ReadCallback, exception : " + e + ", stopConnect()");
            }
            return true;
        }
    }

    class WriteCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(android.os.Message msg) {
            try {
                if (msg.what == 1) {
                    initWriteStream();
                }
            } catch (Exception e) {
                FtLogicLogger.e("WriteCallback, exception : " + e + ", stopConnect()");
            }

            return true;
        }
    }

    /**
     * 在接收远端连接成功后，开启一个socket，此方法被调用
     */
    public void initReadStream() {
        FtLogicLogger.i("handleReadDataInit");
        try {
            // If the stream cannot be opened, the loop never starts and the connection state is
            // not changed.
            mInputStream = mSocket.getInputStream();
        } catch (IOException e) {
            FtLogicLogger.e("handleReadDataInit, mSocket.getInputStream() fail : " + e.getMessage());
            connected = false;
            return;
        }
        FtLogicLogger.d("handleReadDataInit after getInputStream");
        readLoop(headerBuffer, 0);
    }

    /**
     * 开启一个循环线程，在循环内读取远端连接发送过来的数据
     *
     * @param buffer     byte数组
     * @param headLength 未使用
     */
    private void readLoop(byte[] buffer, int headLength) {
        // readLoopIdle keeps a second loop from reading the same stream. It is set false here and
        // reset to true by handleConnectException and stopReadLoop.
        FtLogicLogger.i("startReadLoop");
        if (!readLoopIdle) {
            FtLogicLogger.w("startReadLoop true return");
            return;
        }
        readLoopIdle = false;
        // Each pass reads one frame: readHeader blocks until 9 bytes arrive, then the payload and
        // the CRC are read and the whole frame is handed to the packetizer.
        while (true) {
            if (mInputStream == null) {
                FtLogicLogger.e("startReadLoop, mInputStream is null, break");
                break;
            }

            try {
                mCurrentPdu = readHeader(buffer);

                // An invalid header skips only that header; the next pass reads the following 9
                // bytes as a new header.
                if (!mCurrentPdu.isValid()) {
                    FtLogicLogger.d("isAnalysisSuccess: FALSE ");
                    continue;
                }

                int dataLength = mCurrentPdu.getPayloadLength();

                if (DEBUG) {
                    FtLogicLogger.d(this + " dataLength : " + dataLength);
                }

                // 帧头(9字节) + 业务数据 + CRC(2字节) 须放得下 1024 字节缓冲区
                if (dataLength >= 0 && dataLength <= 1024 - 11) {
                    mCurrentPdu = readPayload(mCurrentPdu, mInputStream, dataLength);
                    // The third argument is the CRC length, 2, which is what getHeaderLength
                    // returns.
                    mCurrentPdu = readCrc(mCurrentPdu, mInputStream, mCurrentPdu.getHeaderLength());
                    // toBytes copies 9 + payload + 2 bytes out of the PDU buffer.
                    packetizer.reassemble(mCurrentPdu.toBytes());

                } else {
                    FtLogicLogger.e("startReadLoop, dataLength out of range, break");
                    handleConnectException();
                    break;
                }
            } catch (Exception e) {
                FtLogicLogger.e("startReadLoop, Exception : " + e.getMessage(), e);

                // Any exception ends the loop after a full teardown.
                handleConnectException();
                break;
            }
        }
        FtLogicLogger.d("startReadLoop exit, set mIsReadLoopExit true");
        // Every exit path ends here and forces state -2. The exception and out-of-range paths also
        // close the streams and the socket.
        stopReadLoop();
    }


    /**
     * 循环停止
     */
    private void stopReadLoop() {
        // Unlike handleConnectException, this closes nothing; it only resets flags, cancels the
        // pending state-0 task and forces state -2.
        FtLogicLogger.e("handleReadLoopStop");
        connected = false;
        readLoopIdle = true;
        if (pendingConnectState != null) connectHandler.removeCallbacks(pendingConnectState);
        if (getConnectionState() != -2) {
            setConnectionState(-2);
        }
    }

    protected void handleConnectException() {
        FtLogicLogger.e("handleSocketConnectException");
        // Cancelling the delayed state-0 task first keeps it from marking a torn-down link as
        // connected.
        if (pendingConnectState != null) connectHandler.removeCallbacks(pendingConnectState);
        try {
            connected = false;
            readLoopIdle = true;
            closeInputStream();
            closeOutputStream();
            // quitSafely does not stop a loop already running inside a handler message; the write
            // loop ends only when it takes the stop marker queued below.
            resetThreads();
            if (sendQueue != null) {
                // Queued messages are dropped unsent; their callbacks, if saved, are reached by
                // notifyAllCallbacks below.
                sendQueue.clear();
                // 放一个空对象
                stopWriteLoop();
            } else {
                FtLogicLogger.e("handleSocketConnectException = null");
            }
            // 遍历所有发送中的通道，一个个通知它们通道断开
            if (responseCallbackCache != null) {
                // Every callback saved at this moment receives onError(100).
                responseCallbackCache.notifyAllCallbacks(100);
            }
            if (getConnectionState() != -2) {
                setConnectionState(-2);
            }
            // 关闭socket
            closeSocket();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * putFirst places the FtInternalRequest ahead of anything queued, so a loop blocked in take
     * wakes at once and breaks; setting writeLoopExited alone would not wake it.
     */
    protected void stopWriteLoop() throws InterruptedException {
        FtLogicLogger.e("stopWriteLoop");
        writeLoopExited = true;
        sendQueue.putFirst(new FtInternalRequest());
    }

    /**
     * Threads are recreated on every connection; resetThreads quits the previous ones. State 0 is
     * set one second later on the connect thread unless the link has ended first. Until then sendMessage rejects with
     * onError(200).
     */
    public void startReadAndWrite() {
        FtLogicLogger.i("initReadAndWrite");
        Runnable connectStateChangeRunnable = new Runnable() {
            @Override
            public void run() {
                setConnectionState(0);
            }
        };
        pendingConnectState = connectStateChangeRunnable;
        connectHandler.postDelayed(connectStateChangeRunnable, 1000);

        startWriteThread();
        startReadThread();

        // Each thread runs its loop while handling message 1, so the loop occupies that thread
        // until it exits.
        if (writeHandler != null) {
            writeHandler.sendEmptyMessage(1);
        }
        if (readHandler != null) {
            readHandler.sendEmptyMessage(1);
        }
    }


    public void initWriteStream() {
        FtLogicLogger.d("handleWriteDataInit:" + this);
        if (mSocket == null) {
            FtLogicLogger.e("handleWriteDataInit, mBluetoothSocket is null");
            return;
        }
        try {
            mOutputStream = mSocket.getOutputStream();
        } catch (IOException e) {
            FtLogicLogger.e("handleWriteDataInit, mBluetoothSocket.getOutputStream() exception : " + e.getMessage());
            return;
        }

        // Drops anything left from an earlier connection before the new loop starts.
        if (sendQueue != null) {
            sendQueue.clear();
        }
        // Blocks this thread until the stop marker arrives or writeLoopExited is set.
        writeLoop();
    }

    /**
     * 开启一个循环，在循环内发送数据
     */
    protected void writeLoop() {
        FtLogicLogger.i("startWriteLoop");
        if (!writeLoopExited) {
            FtLogicLogger.w("startWriteLoop true return");
            return;
        }
        writeLoopExited = false;
        while (true) {
            if (writeLoopExited) {
                FtLogicLogger.e("startWriteLoop() mIsWriteLoopExit true break");
                break;
            }

            // takeMessage blocks until a message arrives and returns null only when interrupted;
            // in that case the loop just waits again.
            Message message = takeMessage();
            if (message == null) {
                FtLogicLogger.e("startWriteLoop() Message=null continue");
                continue;
            }

            // The stop marker from stopWriteLoop; it is never written to the stream.
            if (message instanceof FtInternalRequest) {
                FtLogicLogger.e("startWriteLoop() Message=FtInternalRequest break");
                break;
            }
            boolean pkgIsEncrypted = DEBUG;
            // Send failures are logged inside sendData and do not end the loop.
            sendData(message);
        }
        synchronized (writeLock) {
            FtLogicLogger.e("startWriteLoop out of loop");
            writeLoopExited = true;
        }
    }

    /**
     * Splits the message into frames with the packetizer and writes them in order. Example: with
     * maxPacketSize 960, a 960-byte frame is written without a flush and a 300-byte last frame
     * flushes everything buffered. A failed write is logged and the remaining frames are still
     * tried; only an exception outside the write clears connected.
     */
    public void sendData(Message message) {
        try {
            for (com.vivo.health.lib.ble.impl.VscpPdu pdu : packetizer.segment(message)) {
                byte[] buf = pdu.getFrameBytes();

                if (DEBUG) {
                    FtLogicLogger.d("sendDataToRemoteAndRspResult, byte:" + Util.toHexString(buf));
                }

                try {
                    mOutputStream.write(buf);
                    if (buf.length < maxPacketSize) {
                        FtLogicLogger.e("flush");
                        mOutputStream.flush();
                    }
                } catch (IOException e) {
                    FtLogicLogger.e("sendDataToRemoteAndRspResult, byte:" + Util.toHexString(buf));
                    FtLogicLogger.e("sendDataToRemoteAndRspResult, send data fail : ", e);
                }
            }
        } catch (Exception e) {
            FtLogicLogger.e("sendDataToRemoteAndRspResult, send data fail : ", e);
            connected = false;
        }
    }

    private Message takeMessage() {
        Message message = null;
        try {
            message = sendQueue.take();
        } catch (InterruptedException e) {
            FtLogicLogger.e("getSendPipePack(), getSendPipePack fail : " + e.getMessage());
        }
        return message;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for; each pass asks only
     * for the bytes still missing from the 9.
     */
    private VscpPdu readHeader(byte[] vscpHeaderBuffer) throws IOException {
        if (DEBUG) {
            FtLogicLogger.d(this + " vscpHeaderBuffer");
        }
        VscpPdu vscpPdu = new VscpPdu();
        int offset = 0;
        while (true) {
            int read = mInputStream.read(vscpHeaderBuffer, offset, 9 - offset);
            offset += read;
            FtLogicLogger.d(" vscpHeaderBuffer, offset:" + offset);
            if (DEBUG) {
                FtLogicLogger.d(this + " vscpHeaderBuffer, offset:" + offset);
            }
            if (offset == 9) {
                break;
            }

        }
        if (DEBUG) {
            FtLogicLogger.d("readHeader, byte:" + BluetoothUtil.getString(vscpHeaderBuffer));
        }
        vscpPdu.parseHeader(vscpHeaderBuffer);
        return vscpPdu;
    }


    /**
     * Uses the same partial-read loop for the payload; the ByteArrayBuffer serves only as a byte
     * array of payLoadLength bytes. A length of 0 reads nothing and writes an empty payload.
     */
    public VscpPdu readPayload(VscpPdu vscpPdu, InputStream is, int payLoadLength) throws Exception {
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(payLoadLength);
        int readed = 0;
        while (readed < payLoadLength) {
            readed += is.read(byteArrayBuffer.buffer(), readed, payLoadLength - readed);
        }
        if (DEBUG) {
            FtLogicLogger.d("readLoopPayload, byte:" + Util.toHexString(byteArrayBuffer.buffer()));
        }
        vscpPdu.writePayload(byteArrayBuffer.buffer(), payLoadLength);
        return vscpPdu;
    }

    /**
     * Reads the CRC bytes with the same partial-read loop and stores them after the payload.
     */
    public VscpPdu readCrc(VscpPdu vscpPdu, InputStream is, int crcLength) throws Exception {
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(crcLength);
        int readed = 0;
        while (readed < crcLength) {
            readed += is.read(byteArrayBuffer.buffer(), readed, crcLength - readed);
        }
        if (DEBUG) {
            FtLogicLogger.d("readLoopCrc, byte:" + BluetoothUtil.getString(byteArrayBuffer.buffer()));
        }
        vscpPdu.writeCrc(byteArrayBuffer.buffer());
        return vscpPdu;
    }

    /**
     * Registers the callback and sets state 1 unless it is already 1, before a subclass starts the
     * actual connect.
     */
    @Override
    public boolean connect(ConnectRequest connectRequest, IConnectionStateChangeCallback callback) {
        super.connect(connectRequest, callback);
        super.addConnectionCallback(callback);
        FtLogicLogger.i(getImplName() + " before connect state:" + getConnectionState());
        if (getConnectionState() != 1) {
            setConnectionState(1);
        }
        return true;
    }

    @Override
    public boolean disconnect(IConnectionStateChangeCallback callback) {
        super.disconnect(callback);
        return true;
    }

    public int getConnectType() {
        return 0;
    }

    @Override
    public void addConnectionCallback(IConnectionStateChangeCallback callback) {
        super.addConnectionCallback(callback);
    }

    @Override
    public void removeConnectionCallback(IConnectionStateChangeCallback callback) {
        super.removeConnectionCallback(callback);
    }

    /**
     * Only state 0 queues: the message goes to the write thread, and the call returns before
     * anything is sent. A SendRequest is replaced by a copy with a cloned data array, so the
     * caller may reuse its array once this returns; other message types are queued as given.
     */
    @Override
    public boolean sendMessage(Message message, IResponseCallback responseCallback) {
        if (DEBUG) {
            FtLogicLogger.d("send message");
        }
        FileLogger.d("send before copy");
        Message msgCopy = message;
        if (message instanceof SendRequest) {
            SendRequest sendRequest = (SendRequest) message;
            SendRequest copySendRequest = new SendRequest(ChannelType.BT);
            msgCopy = copySendRequest;
            copySendRequest.flag = sendRequest.flag;
            copySendRequest.offset = sendRequest.offset;
            copySendRequest.data = sendRequest.data.clone();
            copySendRequest.fileId = sendRequest.fileId;
            copySendRequest.length = sendRequest.length;
            copySendRequest.mode = sendRequest.mode;
            copySendRequest.encrypted(sendRequest.encrypted());
            copySendRequest.setTimeoutMs(sendRequest.getTimeoutMs());
            copySendRequest.setPriority(sendRequest.getPriority());
        }

        FileLogger.d("send before put");
        if (getConnectionState() == 0) {
            try {
                if (responseCallback != null) {
                    // The callback is keyed by the original message's ids, and its timeout starts
                    // now rather than when the frame is written.
                    responseCallbackCache.saveCallback(message, responseCallback);
                }
                // The deque is unbounded, so put does not wait for space.
                sendQueue.put(msgCopy);
                FileLogger.d("send after put");
            } catch (Exception e) {
                FileLogger.e("saveResponseCallback exception", e);
                // If saving or queuing fails, the socket is closed, but the method still returns
                // true.
                try {
                    mSocket.close();
                    connected = false;
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            return true;
        } else {
            // 连接处于断开状态
            if (responseCallback != null) {
                // 200 is the same status that the timeout path reports.
                responseCallback.onError(200);
            }
            return false;
        }
    }

    /**
     * Called last in handleConnectException, after the streams are closed.
     */
    protected abstract void closeSocket();

    /**
     * 重置两个线程
     */
    protected void resetThreads() {
        FtLogicLogger.i("resetThread");
        if (writeHandler != null) {
            // Pending messages are removed before quitting, so a message 1 that has not yet run
            // never starts a loop on a thread being shut down.
            writeHandler.removeCallbacksAndMessages(null);
            writeHandler = null;
        }

        if (readHandler != null) {
            readHandler.removeCallbacksAndMessages(null);
            readHandler = null;
        }

        if (writeThread != null) {
            boolean writeThreadQuit = writeThread.quitSafely();
            if (writeThreadQuit) {
                FtLogicLogger.i("resetThread writeThreadQuit true");
            } else {
                FtLogicLogger.e("resetThread writeThreadQuit false");
            }
            writeThread = null;
        }

        if (readThread != null) {
            boolean readThreadQuit = readThread.quitSafely();
            if (readThreadQuit) {
                FtLogicLogger.i("resetThread readThreadQuit true");
            } else {
                FtLogicLogger.e("resetThread readThreadQuit false");
            }
            readThread = null;
        }
    }

    /**
     * The field is nulled even when close throws, so readLoop's null check stops the loop on its
     * next pass.
     */
    protected void closeInputStream() {
        if (mInputStream == null) {
            return;
        }
        try {
            mInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mInputStream = null;
        }

    }

    /**
     * The field is nulled even when close throws.
     */
    protected void closeOutputStream() {
        if (mOutputStream == null) {
            return;
        }
        try {
            mOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mOutputStream = null;
        }
    }

    /**
     * Appears in connect's log line.
     */
    public abstract String getImplName();
}
