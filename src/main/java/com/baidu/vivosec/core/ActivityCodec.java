/*
 * Writes each needed ActivityInfo field with DataOutputStream and reads the fields back into
 * ActivityEntry objects with DataInputStream. The blob carries no field names, so toBytes and
 * fromBytes must keep the same order and types: a mismatch shifts every later read. Both methods
 * log an IOException and return null instead of throwing.
 */
package com.baidu.vivosec.core;

import android.content.pm.ActivityInfo;

import com.baidu.vivosec.util.DiagUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Packs a plugin's activities into the blob of ApkDatabase's "ac" column and reads it back: a
 * count, then per activity its ints and strings in a fixed order, each string behind a flag that
 * tells null apart.
 */
public final class ActivityCodec {
    /**
     * Kept by reference as given; toBytes reads the array only when it is called.
     */
    private final ActivityInfo[] activities;

    public ActivityCodec(ActivityInfo[] activities) {
        this.activities = activities;
    }

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The count lets fromBytes know how many records follow; two activities start the blob
            // with the bytes 00 00 00 02.
            out.writeInt(activities.length);
            for (ActivityInfo ai : activities) {
                out.writeInt(ai.theme);
                writeString(out, ai.name);
                out.writeInt(ai.configChanges);
                out.writeInt(ai.flags);
                out.writeInt(ai.labelRes);
                out.writeInt(ai.launchMode);
                // The label is flattened to a String, so any styling in the CharSequence is lost
                // and fromBytes gives back a plain String.
                writeString(out, ai.nonLocalizedLabel == null ? null : ai.nonLocalizedLabel.toString());
                writeString(out, ai.packageName);
                writeString(out, ai.permission);
                out.writeInt(ai.screenOrientation);
                out.writeInt(ai.softInputMode);
                writeString(out, ai.targetActivity);
                writeString(out, ai.taskAffinity);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            DiagUtil.report(e);
            return null;
        }
    }

    /**
     * Null when the bytes are not a whole blob written by toBytes.
     */
    public static ArrayList<ActivityEntry> fromBytes(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // A truncated blob makes a later read throw EOFException, an IOException, so the
            // caller gets null rather than a partial list.
            int count = in.readInt();
            ArrayList<ActivityEntry> entries = new ArrayList<ActivityEntry>();
            for (int i = 0; i < count; i++) {
                ActivityEntry entry = new ActivityEntry();
                entry.theme = in.readInt();
                entry.name = readString(in);
                entry.configChanges = in.readInt();
                entry.flags = in.readInt();
                entry.labelRes = in.readInt();
                entry.launchMode = in.readInt();
                entry.nonLocalizedLabel = readString(in);
                entry.packageName = readString(in);
                entry.permission = readString(in);
                entry.screenOrientation = in.readInt();
                entry.softInputMode = in.readInt();
                entry.targetActivity = readString(in);
                entry.taskAffinity = readString(in);
                entries.add(entry);
            }
            return entries;
        } catch (IOException e) {
            DiagUtil.report(e);
            return null;
        }
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        // The flag tells null apart from an empty string, which writeUTF alone cannot. writeUTF
        // throws UTFDataFormatException, an IOException, when a string's modified UTF-8 form is
        // longer than 65535 bytes, and toBytes then returns null.
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        // Mirrors writeString: one boolean first, then a string only when that boolean was true.
        return in.readBoolean() ? in.readUTF() : null;
    }
}
