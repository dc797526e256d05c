package com.velridor.self.plugin.downloader.constants;

/**
 * Descriptions: 数据库字段
 **/
public class DBConstants {

    /**
     * 下载表
     */
    public static final class RecordTable {}

}
