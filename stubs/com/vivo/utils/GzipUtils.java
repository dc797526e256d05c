// Stand-in for com.vivo.utils.GzipUtils of the phone maker's account SDK (not served by any
// registry): only the member this project calls. It reads a gzip-compressed response body as UTF-8.
package com.vivo.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public final class GzipUtils {

    private GzipUtils() {
    }

    /** Inflates the stream and returns its text; a body that is not gzip throws a ZipException. */
    public static String getJsonStringFromGZIPInputStream(InputStream in) throws IOException {
        try (GZIPInputStream gzip = new GZIPInputStream(in)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
