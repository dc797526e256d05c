/*
 * Holds per-channel transfer settings; defaultConfigure returns a BLE config with mtu 900 and
 * respCount 10, and toString leaves out the channel.
 */
package com.vivo.health.devices.watch.file.param;

public class Config {
    public int respCount;

    public int mtu;

    public ChannelType channelType;


    public static Config defaultConfigure() {
        Config config=new Config();
        config.respCount=10;
        config.mtu=900;
        config.channelType=ChannelType.BLE;
        return config;
    }

    @Override
    public String toString() {
        return "Config mtu:"+mtu+",respCount:"+respCount;
    }
}
