package com.vivo.pay.base.mifare.utils;

import android.text.TextUtils;

import com.vivo.pay.base.mifare.http.entities.MifareCardStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bundled door-card styles: each a phone picture and a watch picture in the app's assets. The
 * server knows a bundled style by its name (mifare_card_style_N); the phone keeps the asset path.
 * Pictures that are no bundled style (a server's own picture) pass unchanged.
 */
public class MifareCardStyleUtils {

    private static final String ASSET_DIR = "file:///android_asset/mifare-bg/";
    private static final String STYLE_NAME_PREFIX = "mifare_card_style_";
    private static final String PHONE_PICTURE_SUFFIX = ".png";
    private static final String WATCH_PICTURE_PREFIX = "watch_";
    private static final String WATCH_PICTURE_SUFFIX = ".hdc";
    private static final int STYLE_COUNT = 6;

    private static final List<MifareCardStyle> STYLES;

    static {
        List<MifareCardStyle> styles = new ArrayList<>();
        for (int i = 1; i <= STYLE_COUNT; i++) {
            String name = STYLE_NAME_PREFIX + i;
            styles.add(new MifareCardStyle(ASSET_DIR + name + PHONE_PICTURE_SUFFIX,
                    ASSET_DIR + WATCH_PICTURE_PREFIX + name + WATCH_PICTURE_SUFFIX));
        }
        STYLES = Collections.unmodifiableList(styles);
    }

    private MifareCardStyleUtils() {
    }

    /**
     * The bundled styles, first one first (fresh copies).
     */
    public static List<MifareCardStyle> getStyles() {
        List<MifareCardStyle> copies = new ArrayList<>();
        for (MifareCardStyle style : STYLES) {
            copies.add(style.clone());
        }
        return copies;
    }

    /**
     * The server's name of a bundled style's phone picture; anything else unchanged.
     */
    public static String convertLocalToServer(String localPicture) {
        String name = styleName(localPicture);
        return name == null ? localPicture : name;
    }

    /**
     * The phone picture of a bundled style the server names; anything else unchanged.
     */
    public static String convertServerToLocal(String serverPicture) {
        MifareCardStyle style = findStyle(serverPicture);
        return style == null ? serverPicture : style.cardColor;
    }

    /**
     * The watch picture that goes with a picture: the bundled style's own, or the picture itself.
     */
    public static String getDevicePicture(String picture) {
        MifareCardStyle style = findStyle(picture);
        return style == null ? picture : style.deviceCardUrl;
    }

    private static MifareCardStyle findStyle(String picture) {
        String name = styleName(picture);
        if (name == null) {
            return null;
        }
        for (MifareCardStyle style : STYLES) {
            if (name.equals(styleName(style.cardColor))) {
                return style;
            }
        }
        return null;
    }

    /**
     * "mifare_card_style_N" when the picture (a name, asset path or url) is bundled style N.
     */
    private static String styleName(String picture) {
        if (TextUtils.isEmpty(picture)) {
            return null;
        }
        String file = picture.substring(picture.lastIndexOf('/') + 1);
        int dot = file.lastIndexOf('.');
        String base = dot > 0 ? file.substring(0, dot) : file;
        if (!base.startsWith(STYLE_NAME_PREFIX)) {
            return null;
        }
        try {
            int index = Integer.parseInt(base.substring(STYLE_NAME_PREFIX.length()));
            return index >= 1 && index <= STYLE_COUNT ? base : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
