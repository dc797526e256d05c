/*
 * Builds request packets for a resolver service, reads its responses back, and on construction
 * loads a list of server entries from a Base64-encoded JSON array. buildRequest creates a fresh
 * key string for each request. buildRequestBody encrypts a JSON body with that key, and the key
 * itself travels in the packet, passed through Cipher2.crypt with a fixed byte key. readResponse
 * starts at the two-byte key length, so it handles the same layout without the six-byte header.
 * Errors are logged through DiagUtil and end in null results.
 */
package com.baidu.vivosec.dns;

import android.util.Base64;

import com.baidu.vivosec.util.BytesCodec;
import com.baidu.vivosec.util.Cipher2;
import com.baidu.vivosec.util.DiagUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DnsPacket {
    /**
     * Set only by loadEntries; stays null if decoding throws before the list is created.
     */
    List<String> entries;

    public DnsPacket() {
        loadEntries();
    }

    private void loadEntries() {
        // Any decode or parse failure is logged and leaves the list empty or partial. The setting
        // vivosec.dns.servers replaces the list, encoded the same way.
        String encoded = System.getProperty("vivosec.dns.servers", "WyIxODIuNjEuNjIuMjQ6ODA4IiwiMTgyLjYxLjYyLjI0OjEwMDgwIiwiMTgyLjYxLjYyLjI0OjgwIiwiMTExLjIwNi40NC42OTo4MDgiLCIxMTEuMjA2LjQ0LjY5OjEwMDgwIiwiMTExLjIwNi40NC42OTo4MCIsIjExNS4yMzkuMjE3LjE2NTo4MDgiLCIxMTUuMjM5LjIxNy4xNjU6MTAwODAiLCIxMTUuMjM5LjIxNy4xNjU6ODAiLCIxMTcuMTg1LjE2LjQwOjgwOCIsIjExNy4xODUuMTYuNDA6MTAwODAiLCIxMTcuMTg1LjE2LjQwOjgwIl0=");
        try {
            String data = new String(Base64.decode(encoded, 0));
            JSONArray json = new JSONArray(data);
            // Only a null or empty list is replaced, so a non-empty list would be appended to; in
            // the constructor it is still null, so a new list is made here.
            if (entries == null || entries.size() == 0)
                entries = new ArrayList<String>();
            String s = null;
            for (int i = 0; i < json.length(); i++) {
                s = json.getString(i);
                entries.add(s);
            }
        } catch (Throwable e) {
            DiagUtil.logError(e);
        }
    }

    public static byte[] buildRequest(String[] args) {
        try {
            // 6字节头: 两个标志字节加4字节长度
            byte[] header = new byte[6];
            // The two flag bytes are fixed; readResponse never reads them.
            header[0] = 0x02;
            header[1] = 0x00;
            // Encrypts the body in buildRequestBody and is also carried in the packet after
            // Cipher2.crypt with the fixed byte key.
            String aukeystr = DiagUtil.createRequestKey();
            byte[] content = buildRequestBody(args, aukeystr);
            byte[] aukeystr_b = aukeystr.getBytes();
            byte[] s = "YOUR_RESOLVER_KEY".getBytes();
            byte[] aukey_b = null;
            if (aukeystr_b != null && s != null)
                aukey_b = Cipher2.crypt(aukeystr_b, s);
            byte[] shortbytes_key = ByteConverter.toBytesShort((short) aukey_b.length);
            // The four length bytes count everything after the header: 2 bytes of key length, the
            // enciphered key and the body. For example, a 16-byte enciphered key and a 100-byte
            // body give 118.
            byte[] intbytes = ByteConverter.toBytesInt(content.length + aukey_b.length + shortbytes_key.length);
            header[2] = intbytes[0];
            header[3] = intbytes[1];
            header[4] = intbytes[2];
            header[5] = intbytes[3];

            // Final order is header (6 bytes), key length (2), enciphered key, encrypted body.
            header = ByteConverter.concatBytes(header, shortbytes_key, aukey_b, content);
            return header;
        } catch (Throwable e) {
            DiagUtil.logError(e);
        }
        return null;
    }

    /**
     * Sends args as the params array of a JSON object whose method is resolver, and encrypts its
     * default-charset bytes with keyStr. If a JSON put throws, the partly built object is still
     * encrypted; if encryption throws, the result is null.
     */
    private static byte[] buildRequestBody(String[] args, String keyStr) {
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        try {
            for (String arg : args) {
                jsonArr.put(arg);
            }
            jsonObj.put("method", "resolver");
            jsonObj.put("params", jsonArr);
        } catch (JSONException e) {
            DiagUtil.logError(e);
        }
        new StringBuilder("contentJson:").append(jsonObj.toString());
        byte[] ret = null;
        try {
            byte[] userKey = keyStr.getBytes();
            byte[] content = jsonObj.toString().getBytes();
            ret = BytesCodec.encrypt(userKey, content);

        } catch (Throwable e) {
            DiagUtil.logError(e);
        }
        return ret;
    }

    /**
     * totalLen must be the byte count after the header, the same figure buildRequest writes. The
     * key length must lie in 0..totalLen-2, or the result is null. For example, totalLen 118 with
     * a key length of 16 leaves a 100-byte body.
     */
    public static String readResponse(BufferedInputStream bufInput, int totalLen) throws Exception {
        try {
            byte[] aukeylenBytes = new byte[2];
            if (bufInput.read(aukeylenBytes) != -1) {
                short aenLen = ByteConverter.readShort(aukeylenBytes);
                if (totalLen < 2 || aenLen < 0 || aenLen > totalLen - 2) {
                    return null;
                }
                byte[] aenKeyBytes = new byte[aenLen];
                if (readFully(bufInput, aenKeyBytes) != -1) {
                    byte[] privkey = "YOUR_RESOLVER_KEY".getBytes();
                    byte[] aukey = null;
                    if (privkey != null)
                        aukey = Cipher2.crypt(aenKeyBytes, privkey);
                    new StringBuilder("k=").append(new String(aukey));
                    // The body takes every byte left after the length prefix and the key.
                    byte[] contentBytes = new byte[totalLen - 2 - aenLen];
                    if (readFully(bufInput, contentBytes) == -1)
                        return null;
                    new StringBuilder("c=").append(contentBytes);
                    return new String(BytesCodec.decrypt(aukey, contentBytes, true));
                }
            }
        } catch (Throwable e) {
            DiagUtil.logError(e);
        }
        return null;
    }

    /**
     * Loops because a single read may return fewer bytes than asked. Returns -1 if the stream ends
     * before buf is full, otherwise buf.length; an empty buf returns 0 without reading.
     */
    private static int readFully(BufferedInputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n == -1)
                return -1;
            off += n;
        }
        return off;
    }
}
