/*
 * Lists the phases of a file transfer task, each pairing a numeric type with a Chinese label that
 * toString prefixes with a caption; FtSendTask moves between these states.
 */
package com.vivo.health.devices.watch.file.task;

//文件传输工作状态
public enum FtState {
    INIT(0, "初始状态"),
    RUNNING(1, "运行状态"),
    WAIT(2, "等待状态"),
    FINISH(3, "结束状态"),
    SETUP(4, "建立传输状态"),
    ;

    private int type;
    private String name;

    FtState(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "传输状态:" + name;
    }
}
