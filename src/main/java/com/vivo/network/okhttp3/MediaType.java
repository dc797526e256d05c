package com.vivo.network.okhttp3;

/**
 * A content type such as "application/json; charset=utf-8" (OkHttp's MediaType underneath).
 */
public final class MediaType {
    final okhttp3.MediaType type;

    MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    static MediaType of(okhttp3.MediaType type) {
        return type == null ? null : new MediaType(type);
    }

    /** The media type; throws IllegalArgumentException when the string is not one. */
    public static MediaType get(String string) {
        return new MediaType(okhttp3.MediaType.get(string));
    }

    /** The media type, or null when the string is not one. */
    public static MediaType parse(String string) {
        return of(okhttp3.MediaType.parse(string));
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
