/*
 * Abstract base for BLE messages. It holds the business id, command id, priority, encryption flag,
 * retry count, timeout, write characteristic and origin payload, and leaves id lookup and byte
 * conversion to subclasses. Bit 7 of a command id marks a response when set and a request when
 * clear; the static helpers test, set and clear that bit and pair a request id with its response
 * id. check validates a message's command id against its kind, and the two pack helpers write
 * strings to a msgpack packer.
 */
package com.vivo.health.lib.ble.api.message;

import android.text.TextUtils;

import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.util.Log;

import java.io.IOException;
import java.util.UUID;

import org.msgpack.core.MessagePacker;

public abstract class Message {
    private static final String TAG = "Message";
    /**
     * The three priority values are plain ints; setPriority accepts any int, and priorityStr
     * labels any other value as unknown.
     */
    public static final int PRIORITY_HIGH = -1;
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_LOW = 1;
    private int bid;
    private int cid;
    /**
     * New messages start at PRIORITY_LOW.
     */
    private int priority = PRIORITY_LOW;
    @Deprecated
    private ChannelType fileTransferType;
    private boolean encrypted;
    /**
     * Both retryTimes and timeout default to 0, and the timeout is in milliseconds as given to
     * setTimeoutMs.
     */
    private int retryTimes;
    private long timeout;
    @Deprecated
    private int tagSrc;

    /** The payload bytes this message was parsed from; null for a message built here. */
    private byte[] originPayload;

    public byte[] getOriginPayload() {
        return originPayload;
    }

    public void setOriginPayload(byte[] originPayload) {
        this.originPayload = originPayload;
    }

    public void retryTimes(int times) {
        this.retryTimes = times;
    }

    public int retryTimes() {
        return retryTimes;
    }

    /**
     * 该请求是否需要加密发送，默认不使用加密
     */
    public boolean encrypted() {
        return encrypted;
    }

    /**
     * 该请求是否需要加密发送，默认不使用加密
     */
    public void encrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * Null unless writeCharUuid(UUID) is called.
     */
    private UUID writeCharUuid;

    public UUID writeCharUuid() {
        return writeCharUuid;
    }

    public void writeCharUuid(UUID uuid) {
        this.writeCharUuid = uuid;
    }

    @Deprecated
    public int getBid() {
        return bid;
    }

    @Deprecated
    public void setBid(int bid) {
        this.bid = bid;
    }

    @Deprecated
    public int getCid() {
        return cid;
    }

    @Deprecated
    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * 设置消息的优先级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * 设置该消息对应的文件传输类型，默认不传文件
     */
    @Deprecated
    public void setFileTransferType(ChannelType type) {
        this.fileTransferType = type;
    }

    /**
     * 如果包含文件传输，返回文件传输的类型。如果不进行文件传输，会返回null
     */
    @Deprecated
    public ChannelType getFileTransferType() {
        return fileTransferType;
    }

    /**
     * 消息的来源，默认0
     */
    @Deprecated
    public void setTagSrc(int tagSrc) {
        this.tagSrc = tagSrc;
    }

    @Deprecated
    public int getTagSrc() {
        return tagSrc;
    }

    /**
     * 业务id
     */
    public abstract int getBusinessId();

    /**
     * 命令码
     */
    public abstract int getCommandId();

    /**
     * 把自身转为byte[]
     */
    public abstract byte[] toPayload();

    /**
     * 把payload字段解析为Java对象
     * @param payload 除去bid和cmd id之后的字节数组
     */
    protected abstract void parsePayload(byte[] payload);

    /**
     * 设置响应超时时间（毫秒）
     */
    public void setTimeoutMs(long timeoutMs) {
        this.timeout = timeoutMs;
    }

    /**
     * @return 响应超时时间
     */
    public long getTimeoutMs() {
        return timeout;
    }

    /**
     * Maps the three known priorities to H, N and L; any other value, such as 5, gives "unknown
     * priority[5]".
     */
    public String priorityStr() {
        String ret = "unknown priority[" + priority + "]";
        if (priority == PRIORITY_HIGH) {
            ret = "H";
        } else if (priority == PRIORITY_NORMAL) {
            ret = "N";
        } else if (priority == PRIORITY_LOW) {
            ret = "L";
        }
        return ret;
    }

    @Override
    public String toString() {
        // Uses getBusinessId and getCommandId rather than the bid and cid fields, so it shows what
        // the subclass reports.
        return getClass().getSimpleName() + " bId:" + Util.bIdStr(getBusinessId()) + " cId:" + Util.cIdStr(getCommandId()) + " priority:" + priority;
    }

    public String toVerboseString() {
        // Calls toPayload, so the payload is built again on each call; a Response shows an empty
        // payload because its toPayload returns no bytes.
        return toString() + " payload:" + com.vivo.health.lib.ble.util.Util.toHexString(toPayload());
    }

    /**
     * 判断请求报文和响应报文是否为同一命令
     * 
     * @param reqCmdId 请求报文命令号
     * @param resCmdId 响应报文命令号
     */
    public static boolean match(int reqCmdId, int resCmdId) {
        // Example: 0x01 and 0x81 match, but 0x01 and 0x82 do not, and 0x81 given as the request id
        // fails because its bit 7 is set.
        return isReqCmdId(reqCmdId) && isResCmdId(resCmdId) && (reqCmdId | 0x80) == resCmdId;
    }

    /**
     * 检查消息是否合法
     * 
     * @param msg 要检查的消息
     * @param throwOnInvalid 不合法时是否抛出异常
     */
    public static boolean check(Message msg, boolean throwOnInvalid) {
        // Only Request and Response subclasses are checked, and any other Message passes. When
        // throwOnInvalid is false, an invalid id is logged and false is returned.
        if (msg instanceof Request) {
            if (!isReqCmdId(msg.getCommandId())) {
                String error = "Request commandId is invalid cid:" + Util.cIdStr(msg.getCommandId()) + " message:" + msg;
                if (throwOnInvalid) {
                    throw new RuntimeException(error);
                }
                Log.w(TAG, error);
                return false;
            }
        } else if (msg instanceof Response) {
            if (!isResCmdId(msg.getCommandId())) {
                String error = "Response commandId is invalid cId:" + Util.cIdStr(msg.getCommandId()) + " message:" + msg;
                if (throwOnInvalid) {
                    throw new RuntimeException(error);
                }
                Log.w(TAG, error);
                return false;
            }
        }
        return true;
    }

    public static void packStringOrNil(MessagePacker packer, String value) throws IOException {
        // A null string becomes msgpack nil, so the reader must accept nil in that slot.
        if(value == null) {
            packer.packNil();
        }else {
            packer.packString(value);
        }
    }

    public static void packStringOrEmptyStr(MessagePacker packer, String value) throws IOException {
        // Null and the empty string are both written as an empty string, never as nil.
        packer.packString(TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * 判断命令头是否请求命令头
     * 
     * @param cmdId 命令头
     * @return true表示是请求命令，false表示不是请求命令
     */
    public static boolean isReqCmdId(int cmdId) {
        // Only bit 7 is tested and higher bits are ignored, so 0x101 counts as a request.
        return (cmdId & 0x80) == 0;
    }

    /**
     * 判断命令头是否响应命令头
     * 
     * @param cmdId 命令头
     * @return true表示是响应命令，false表示不是响应命令
     */
    public static boolean isResCmdId(int cmdId) {
        return (cmdId & 0x80) == 0x80;
    }

    /**
     * 获取命令头e.g. 输入0x81,返回0x01
     * 
     * @param cmdId 命令头
     * @return 对应的请求命令头
     */
    public static int reqCmdId(int cmdId) {
        // Clears bit 7 and every bit above it: 0x81 gives 0x01, and 0x181 also gives 0x01.
        return (cmdId & 0x7f);
    }

    /**
     * 获取响应命令头e.g. 输入0x01,返回0x81
     * 
     * @param cmdId 命令头
     * @return 对应的响应命令头
     */
    public static int resCmdId(int cmdId) {
        // Sets bit 7 and keeps the higher bits: 0x01 gives 0x81, and a value that already has bit
        // 7 set comes back unchanged.
        return cmdId | 0x80;
    }
}
