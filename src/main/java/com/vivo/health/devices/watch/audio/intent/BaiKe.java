/*
 * Packs a reply text as one MessagePack string, after setContent has trimmed any text longer than
 * 800 encoded bytes.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class BaiKe implements PackInterface {
    /**
     * 输出回复内容
     */
    private String content;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packString(content);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    /**
     * Null or empty content becomes ""; content of at most 800 encoded bytes is kept exactly as
     * given.
     */
    public void setContent(String content) {
        //限制单字串长度不能超过800byte,限制绝对byte数 ，而不是单纯的字数
        if (!TextUtils.isEmpty(content)) {
            // getBytes and new String both use the platform default charset, so the limit counts
            // encoded bytes, not characters: in UTF-8, 300 characters of three bytes each make 900
            // bytes and are cut.
            byte[] bytes = content.getBytes();
            if (bytes.length > 800) {
                // Over 800 bytes, the first 800 are decoded back and the last three characters are
                // replaced by "...". For example, 1000 bytes become 800 bytes' worth of text minus
                // three characters, plus "...".
                byte[] newBytes = new byte[Math.min(bytes.length, 800)];
                System.arraycopy(bytes, 0 , newBytes, 0, newBytes.length);
                String tmp = new String(newBytes);
                this.content = tmp.substring(0, tmp.length() - 3) + "...";
            } else {
                this.content = content;
            }
        } else {
            this.content = "";
        }
    }

    @Override
    public String toString() {
        return "BaiKe{" +
                "content='" + content + '\'' +
                '}';
    }
}
