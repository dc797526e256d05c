/*
 * Holds the content URI of the device table that DbUtils queries; the nested classes declare
 * nothing.
 */
package com.evlanex.sporthealth.utils;

import android.net.Uri;

public class Constants {
    public static class CODE {
    }

    public static class DATA_TYPE {
    }

    public static Uri deviceUri = Uri.parse("content://" + "com.vivo.vhome.db.info" + "/device");

    public static class DEVICE {
    }
}
