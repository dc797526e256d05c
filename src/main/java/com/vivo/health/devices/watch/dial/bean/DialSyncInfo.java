/*
 * Holds one dial sync task as a serializable record of public, mutable fields: the dial's
 * identity, download link and checksum, status codes for local storage and for the watch, download
 * progress, an install retry count, a running flag, two timestamps and a response object. Its only
 * logic is toString, which joins all seventeen fields into one line for logging.
 */
package com.vivo.health.devices.watch.dial.bean;

import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp;

import java.io.Serializable;

public class DialSyncInfo implements Serializable {
    /**
     * This is a boxed Long, so it may be null, and toString then prints the text null.
     */
    public Long id;
    public String syncId;//同步任务的ID
    public long dialId;//表盘ID
    public String dialName;//表盘名称
    public long dialSize;//表盘大小
    public String dialUrl;//表盘下载链接
    public String dialIcon;//表盘图标
    public String fileMd5;//表盘MD5值

    public int taskStatus;//该同步任务在本地存储的状态
    public int syncStatus = 0;//该同步任务在与手表同步时的状态
    public int progress;//下载表盘进度

    public int syncRetryCount = 0;//手表安装时候 retry
    public int action;//该任务具体的业务action
    public boolean isRunning;//标志任务是否正在下载，或者安装中
    public long delayedTriggerTimestamp;//延迟任务的触发时间戳
    public long startCarryTimestamp;//任务开始执行的时间戳

    /**
     * Java serialization of this record also writes comResp, so a non-null value must be
     * serializable or writing the record fails.
     */
    public DialBusinessComResp comResp;//后台返回给端上的数据

    @Override
    public String toString() {
        return "id=" + id
                + "syncId=" + syncId
                + ",dialId=" + dialId
                + ",dialName=" + dialName
                + ",dialSize=" + dialSize
                + ",dialUrl=" + dialUrl
                + ",dialIcon=" + dialIcon
                + ",fileMd5=" + fileMd5
                + ",taskStatus=" + taskStatus
                + ",syncStatus=" + syncStatus
                + ",progress=" + progress
                + ",syncRetryCount=" + syncRetryCount
                + ",action=" + action
                + ",isRunning=" + isRunning
                + ",delayedTriggerTimestamp=" + delayedTriggerTimestamp
                + ",startCarryTimestamp=" + startCarryTimestamp
                + ",comResp=" + comResp;

    }
}
