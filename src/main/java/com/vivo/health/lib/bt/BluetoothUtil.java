package com.vivo.health.lib.bt;

import com.vivo.health.lib.ble.api.Util;

import java.util.regex.Pattern;

public class BluetoothUtil
{

    /**
     * 将13 转成 长度为2的byte数组 即 {0x00, 0x0D}
     *
     * @attention 长度不能超过 65535 ，即16bit的最大值，否则扔掉高位
     * 
     */
    public static byte[] len(int l)
    {
        byte[] lbuf = {
                (byte) (l >> 8), (byte) (l >> 0)
        };
        return lbuf;
    }

    /**
     * 将2位的byte数组 转成 短整型，小顶模式
     * 
     * @param lbuf
     * @return len
     */
    public static int len(byte[] lbuf)
    {
        return (lbuf[1] & 0x0FF) << 8
                | lbuf[0] & 0x0FF;
    }

    /**
     * @deprecated 改用 {@link Util#toConnectionStateStr(int)}
     */
    @Deprecated
    public static String getBluetoothStateMsg(int state)
    {
        return Util.toConnectionStateStr(state);
    }

    /**
     *
     * 把byte 数组转成 字符串
     *
     * @param b
     * @return
     */
    public static String getString(byte[] b)
    {
        if (b == null || b.length <= 0)
        {
            return null;
        }
        StringBuilder result = new StringBuilder(b.length);
        for (byte b1 : b)
        {
            result.append("");
            result.append(String.format("", b1));
        }
        return result.toString();
    }

    /**
     * 将一个整数转换成一个byte数组，小顶模式
     * 
     * 例如：将integer转换的byte数组中存储，表示为：int value = 0x0001 0203;
     *
     * 则数值存储的结构（从数组索引0到3的顺序）是 [03 02 01 00]
     * 
     * @param n
     * @return 长度为4的byte数组
     */
    public static byte[] intToBytesLittle(int n)
    {
        byte[] b = new byte[4];
        b[3] = (byte) (n >> 24 & 0x0FF);
        b[2] = (byte) (n >> 16 & 0x0FF);
        b[1] = (byte) (n >> 8 & 0x0FF);
        b[0] = (byte) (n & 0x0FF);
        return b;
    }

    /**
     * 将一个整数转换成一个byte数组
     * 
     * @param n
     * @return byte数组
     */
    public static byte[] intToByteArray(int n)
    {
        byte[] b = new byte[]
                {

                };
        return b;
    }

    /** 
     * 将一个byte数组转换成一个整数，小顶模式
     * 
     * @param b 
     * @param pos 开始索引 
     * @return 32bit整数
     * @attention 数组长度必须大于 索引+3，否则会有下标越界错误.
     */
    public static int bytesToIntLittle(byte[] b, int pos)
    { 
        int result = 0;    
        result |= b[pos] & 0xFF; 
        result |= (b[pos + 1] & 0xFF) << 8;
        result |= (b[pos + 2] & 0xFF) << 16;
        result |= (b[pos + 3] & 0xFF) << 24;
        return result;
    }

    /** 
     * 将一个byte数组转换成一个 浮点数——单精度 ，小顶模式
     * 
     * @param b
     *            4字节长度的byte数组 
     * @return float值
     */
    public static float getFloattLittle(byte[] b)
    {
        int f = 0;

        f |= (b[0] & 0xFF) << 0;
        f |= (b[1] & 0xFF) << 8;
        f |= (b[2] & 0xFF) << 16;
        f |= (b[3] & 0xFF) << 24;
        return Float.intBitsToFloat(f);
    }

    /**
     * 将一个byte数组转换成一个整数，小顶模式，从索引0开始
     * 
     * @param b 
     * @return 32bit整数
     * @see #bytesToIntLittle(byte[], int)
     */
    public static int bytesToIntLittle(byte[] b)
    {
        return bytesToIntLittle(b, 0);
    }

    /**
     * 将一个byte数组转换成一个短整型，小顶模式
     * 适用于的数据结构： 数组 b 中有高字节和低字节两个字节组成 2个字节整形的数据。
     * @param lbuf
     * @return
     * @see #len(byte[])
     */
    public static int bytesToShortLittle(byte[] lbuf)
    {
        return len(lbuf);
    }

    /**
     * 判断mac地址是否合法
     * 
     * @param address
     *            mac地址
     * @return true表示为合法的mac地址,false表示为非合法的mac地址
     */
    public static boolean isMacAddressLegal(String address)
    {
        String macPattern = "";
        Pattern p = Pattern.compile(macPattern);
        return p.matcher(address).find();
    }
}
