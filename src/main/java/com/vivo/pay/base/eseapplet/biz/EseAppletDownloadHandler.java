package com.vivo.pay.base.eseapplet.biz;

/**
 * 该类是ese applet下载托管基类
 */
public abstract class EseAppletDownloadHandler {
}
