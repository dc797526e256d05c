/*
 * Gathers static helpers: hex conversion of byte arrays (with optional grouping and truncation),
 * parsing hex text back to bytes after two normalization passes, MD5, CRC-32 and CRC-16 checksums
 * over arrays, files and streams, reading a whole file, random hex strings, array concatenation, a
 * main-thread Handler and a location-service check. Most methods stand alone and keep nothing
 * between calls. Two fields are shared across calls: a lazily created Handler and a CRC32 object
 * reused by the byte-array crc32. toByteArray(String) always runs nomalize2HexStr before
 * nomalizeHexStr and only then splits the text into digit pairs.
 */
package com.vivo.health.lib.ble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;

public class Util
{
    /**
     * Stays null until the first uiThreadHandler call, then holds the same Handler for every later
     * call.
     */
    private static Handler mainHandler;

    /**
     * 16进制数字表
     */
    public final static char[] hexDigits = "0123456789abcdef".toCharArray();

    /**
     * 把字节数组转成 16进制字符串.
     *
     * @param data
     * @return 以空格分割的16进制字符串
     * @see #toHexString(byte[], int)
     */
    public final static String toHexString(byte[] data) {
        // With 4, the bytes 01 ab ff 10 20 come out as "01abff10 20".
        return toHexString(data, 4); // 16进制形式，方便比较；每4个byte用空格分开，提高可读性
    }

    /***
     * 把字节数组转成 16进制字符串
     *
     * @param data
     *            需要转成字符串的字节数组
     * @param bsep
     *            分隔符，每隔几个byte加一个空格
     * @return 16进制字符串
     * @see #toByteArray(String)
     */
    public final static String toHexString(byte[] data, int bsep)
    {
        String result = "";
        if (data == null || data.length == 0)
            return result;

        int l = data.length;
        for (int n = 0; n < l; n++)
        {
            // Masking maps a negative byte to 0..255, so both table indexes stay within 0..15;
            // e.g. (byte)0xAB gives 171, 171/16=10 -> 'a', 171%16=11 -> 'b'.
            int ui = data[n] & 0xff; // signed to unsigned ,最大255，即0Xff
            result += hexDigits[ui / 16]; // 16进制左边数字
            result += hexDigits[ui % 16]; // 16进制右边数字
            // && binds tighter than ||, so a space follows every byte when bsep is 1; otherwise it
            // follows byte n only when n>0 and n+1 is a multiple of bsep. bsep must not be 0, or
            // the modulo throws ArithmeticException. With bsep 100 a 16-byte digest gets no
            // spaces.
            if (bsep == 1
                    || ((n + 1) % bsep == 0
                    || bsep == 1)
                    && (n > 0))
                result += " ";
        }

        // trim drops the space added after the last byte when the length is a multiple of bsep.
        return result.trim();
    }

    /**
     * As toHexString(data, bsep), for at most the first maxShow bytes; a longer array ends in "...".
     */
    public final static String toHexStringMaxShow(byte[] data, int bsep, int maxShow) {
        // A null array also takes this path and yields "".
        if (data == null || data.length <= maxShow) {
            return toHexString(data, bsep);
        }
        // E.g. 10 bytes with maxShow 4 print only the first 4 bytes, followed by "...".
        return toHexString(java.util.Arrays.copyOf(data, maxShow), bsep) + "...";
    }

    /**
     * 字符串的md5计算
     *
     * @param data
     * @return 16进制字符串,不带空格分隔符
     *
     * @see #toHexString(byte[], int)
     */
    public final static String md5(byte[] data)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(data);
            return toHexString(digest.digest(), 100).substring(2);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取文件的md5值
     *
     * @param f
     *            要计算md5的文件对象
     * @return 返回计算得到的md5；如果出错，返回null
     */
    public final static String md5(File f)
    {
        try
        {
            // Reads in 1024-byte chunks and feeds only the len bytes actually read into the
            // digest.
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(f);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1)
            {
                md.update(buf, 0, len);
            }
            return toHexString(md.digest(), 100).substring(2);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // Reached only when opening the file, reading it or looking up the algorithm failed.
        return null;
    }

    /**
     * 获取文件的内容
     *
     * @param f
     * @return
     */
    public final static byte[] toByteArray(File f)
    {
        // Sized once from File.length(), which is 0 for a missing file, so that case returns an
        // empty array. Chunks are copied in at pos as they arrive.
        byte[] buff = new byte[(int)f.length()];
        try
        {
            FileInputStream fs = new FileInputStream(f);
            byte [] buff2 = new byte[1024];
            int len = 0;
            int pos = 0;
            while (true)
            {
                len = fs.read(buff2);
                if (len == -1)
                    break;

                System.arraycopy(buff2, 0, buff, pos, len);
                pos += len;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // After a read error the array comes back partly filled, with zeros after the last copied
        // byte.
        return buff;
    }

    /**
     * 把16进制字符串 转成 字节数组
     *
     * @param hexString
     * @return 字节数组
     */
    public final static byte[] toByteArray(String hexString)
    {
        byte[] result = null;
        // Null or empty input yields null, not an empty array.
        if (hexString == null || hexString.length() == 0)
            return result;

        hexString = nomalize2HexStr(hexString);
        hexString = nomalizeHexStr(hexString);
        int len = (hexString.length() / 2);

        // An odd digit count can't be split into whole bytes, so null is returned instead of a
        // partial array.
        if (hexString.length() % 2 != 0)
            return null; // 字符串长度为奇数，无法转成byte[]

        result = new byte[len];

        int pos = 0;
        for (int i = 0; i < len; i++)
        {
            int k = pos + 2;
            // Each two-character slice is read as base 16, e.g. "1F" -> 31. Values 128..255 wrap
            // to negative bytes, and a non-hex pair throws NumberFormatException.
            result[i] = (byte) (Integer.parseInt(hexString.substring(pos, k), 16));
            pos = k;
        }
        return result;
    }

    /**
     * 对转换后的16进制字符串，做标准化处理。
     */
    public final static String nomalizeHexStr(String instr)
    {
        instr = instr.trim().replaceAll("", "");
        return instr.substring(2);
    }

    /**
     * 把字符串中以二进制形式写出的 byte 转成16进制形式
     *
     * @param s
     */
    public final static String nomalize2HexStr(String s)
    {
        String DR = "";

        // The upper-case copy is only searched. Slices are cut from s at the same indexes.
        String upper = s.toUpperCase();
        int from = 0;
        int idxPre = 0;
        int last = 0;
        while (true)
        {
            int n = upper.indexOf("", from);
            if (n == -1)
                break;

            // A token runs from its match up to the next space after it, or to the end of the
            // string.
            idxPre = s.indexOf(" ", n + 1);
            if (idxPre == -1)
            {
                idxPre = s.length();
            }

            String s2 = s.substring(n, idxPre);
            // After the three-character prefix and the underscores are removed, at most 8 binary
            // digits may remain; e.g. "1010_0101" becomes "10100101", which parses to 165. More
            // digits throw RuntimeException; non-binary digits throw NumberFormatException.
            s2 = s2.substring(3); // 去掉前缀
            s2 = s2.replace("_", "");
            if (s2.length() > 8)
                throw new RuntimeException("invalid byte binary str:" + s2);

            int b = Integer.parseInt(s2, 2);
            s2 = String.format("", b);

            // Text between the previous token and this one is kept unchanged, and the converted
            // value follows after a space.
            DR += s.substring(last, n);
            DR += " " + s2; // 保证 byte之间的分隔
            from = idxPre;
            last = idxPre;
        }
        // idxPre stays 0 only when no token was found, and then the input is returned unchanged.
        // Otherwise the tail after the last token is appended.
        if (idxPre > 0)
            DR += s.substring(idxPre, s.length());
        else
            return s;

        return DR;
    }

    /**
     * 生成长度为 len*2 的随机16进制字符串
     *
     * @param len
     * @return
     */
    public final static String randomHexString(int len)
    {
        String result = "";
        Random rand = new Random();
        // Loops len*2 times, so len 3 gives 6 hex characters.
        for (int i = 0; i < len * 2; i++)
        {
            // 80 is a multiple of 16, so each of the 16 digits comes from exactly 5 of the 80
            // possible values and is equally likely.
            int n = rand.nextInt(80) % 16;
            result += hexDigits[n];
        }
        return result;
    }

    /**
     * 计算校验和
     *
     * @param f
     *            计算校验和的文件对象
     * @return 计算得到的校验
     * @throws IOException
     */
    public static long crc32(File f) throws IOException
    {
        InputStream in = new BufferedInputStream(new FileInputStream(f));
        CRC32 crc32 = new CRC32();
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = in.read(buf)) != -1)
        {
            crc32.update(buf, 0, len);
        }
        in.close();
        return crc32.getValue();
    }

    /**
     * 计算校验和
     *
     * @return 计算得到的校验
     * @throws IOException
     */
    public static long crc32(InputStream in) throws IOException
    {
        CRC32 crc32 = new CRC32();
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = in.read(buf)) != -1)
        {
            crc32.update(buf, 0, len);
        }
        // Closes the stream it was given, so the caller can't read from it afterwards.
        in.close();
        return crc32.getValue();
    }

    /**
     * 从字符串中提取UUID
     *
     * @param s
     * @return UUID对象
     *
     * @deprecated 用 {@link BtUtil#toUuid(String)} 代替
     */
    @Deprecated
    public final static UUID toUuid(String s)
    {
        return BtUtil.toUuid(s);
    }

    /**
     * 从BluetoothGatt中找 到服务和特征
     *
     * @param gatt
     * @param bser
     * @param bchr
     * @return
     *
     * @deprecated 用 {@link BtUtil#find(BluetoothGatt, UUID, UUID)} 代替
     */
    @Deprecated
    public final static BluetoothGattCharacteristic find(BluetoothGatt gatt, UUID bser, UUID bchr)
    {
        return BtUtil.find(gatt, bser, bchr);
    }

    /**
     * 合并2个byte数组
     *
     * @param m
     * @param n
     * @return
     */
    public static final byte[] append(byte[] m, byte[] n)
    {
        // Both arrays must be non-null. m's bytes come first, then n's, e.g. {1,2}+{3} -> {1,2,3}.
        byte[] z = new byte[m.length + n.length];
        System.arraycopy(m, 0, z, 0, m.length);
        System.arraycopy(n, 0, z, m.length, n.length);
        return z;
    }

    /**
     * One CRC32 object shared by every crc32(byte[]) call, created on first use.
     */
    private static CRC32 crcCalculator;

    public static long crc32(byte[] data)
    {
        if (crcCalculator == null)
            crcCalculator = new CRC32();

        // reset clears the value left by the previous call, so each result covers only this data.
        crcCalculator.reset();
        crcCalculator.update(data);
        return crcCalculator.getValue();
    }

    public static final long crc16ccitt_0xFFFF(byte[] data)
    {
        // Starts from 0xFFFF; crc16ccitt_XModel below differs only in starting from 0.
        return crc16ccitt(data, 0xFFFF, 0x1021);
    }

    public static final long crc16ccitt_XModel(byte[] data)
    {
        return crc16ccitt(data, 0x0, 0x1021);
    }

    /**
     * CRC-16-CCITT
     * 
     * @param data
     *            数据
     * @param crc
     *            初始值
     * @param poly
     *            多项式
     * @return
     */
    public static final long crc16ccitt(byte[] data, int crc, int poly)
    {
        for (byte b : data)
        {
            for (int i = 0; i < 8; i++)
            {
                // Data bits are taken most significant first. When the bit leaving position 15
                // differs from the data bit, the polynomial is XORed in after the shift.
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit)
                    crc ^= poly;
            }
        }

        // crc is an int, so the shifts pile up bits above 15; only bit 15 is ever read, and this
        // mask keeps the 16-bit result. E.g. start 0 with data {0x80}: the first bit gives 0x1021,
        // and the remaining seven steps end at 0x9188.
        crc &= 0xffff;
        return (long) crc;
    }

    /**
     * 获取主UI线程的Handler
     * @return Handler
     */
    public static Handler uiThreadHandler()
    {
        if (mainHandler == null)
        {
            // Bound to the main Looper, so work posted to it runs on the main thread whichever
            // thread called this.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 判断定位服务是否开启
     *
     * @param context the context
     * @return true 表示开启
     */
    public static boolean locationServiceEnabled(Context context)
    {
        // If no LocationManager comes back, both calls below throw inside their try blocks and the
        // result is false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位
        boolean gps = false;
        // 网络定位
        boolean network = false;
        try
        {
            // Each provider is checked in its own try, so an exception on one only marks that
            // provider as off and the other is still checked.
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex)
        {
            gps = false;
        }

        try
        {
            network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex)
        {
            network = false;
        }

        // Either provider being enabled is enough.
        if (gps || network)
            return true;
        return false;
    }
}
