/*
 * Source-retained annotation whose int constants number business areas; SOURCE retention drops the
 * annotation at compile time, while the constants are inlined wherever they are used.
 */
package com.vivo.health.devices.watch.bid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 业务号 业务的区分
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessIdType {
    int BID_DIAL = 0x01;
    int BID_PENDANT = 0x02;
    int BID_SPORT = 0x03;
    int BID_NOTIFY = 0x04;
    int BID_MUSIC = 0x05;
    int BID_ALARM = 0x06;
    int BID_JOVI = 0x07;
    int BID_WEATHER = 0x08;
    int BID_INCOMING = 0x09;
    int BID_DISPLAY = 0x0a;
    int BID_FIND_PHONE = 0x0b;
    int BID_REMOTE_SHOOT = 0x0c;
    int BID_FIND_WATCH = 0x0d;
    int BID_PASSWORD = 0x0e;
    int BID_PAIR_BIND = 0x0f;
    int BID_ALIPAY = 0x10;
    int BID_NFC = 0x11;
    int BID_USE_COURSE = 0x12;
    int BID_VOICE = 0x13;
    int BID_HEALTH = 0x14;
    int BID_LOG = 0x15;
    int BID_BURYING_POINT = 0x16;
    int BID_OTA = 0x17;
    /**
     * No constant takes 0x18; the list goes from 0x17 straight to 0x19.
     */
    int BID_DEVICEINFO = 0x19;
    /**
     * 0x30 (48) is the only value outside the 0x01 to 0x19 run.
     */
    int BID_GPS = 0x30; //GPS 运动
}
