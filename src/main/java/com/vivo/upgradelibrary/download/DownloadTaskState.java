package com.vivo.upgradelibrary.download;

public enum DownloadTaskState {
    /**
     * START left after an attempt is returned as DONE.
     */
    START, /*开始任务*/
    SD_LOW_SIZE,        /* 空间不足导致失败*/
    CANCEL_TASK,        /* 用户主动取消*/
    DONE,            /* 下载完成*/
    NET_FAILED,    /*网络异常、断网等，包括超过失败次数*/
    SERVER_ERROR,       /*服务错误*/
}
