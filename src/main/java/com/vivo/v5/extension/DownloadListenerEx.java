/*
 * Rewrites the Content-Disposition header so it carries the caller-supplied file name, then passes
 * every argument on to onDownloadStartEx. Subclasses implement only that abstract method and
 * receive the adjusted header.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IDownloadListener;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public abstract class DownloadListenerEx implements IDownloadListener {
  /**
   * Flag 2 is Pattern.CASE_INSENSITIVE; \1 requires the closing quote to match the optional
   * opening one, so filename=a.txt and FILENAME="a.txt" both match.
   */
  private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("filename\\s*=\\s*(\"?)([^\";]*)\\1\\s*", 2);

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, String backupUrl, String fileName, String fileType, Map<String, String> responseHeaders) {
    // A null or empty fileName, or a header without "attachment", forwards the header unchanged
    // (including null).
    if (fileName != null && !fileName.isEmpty() && contentDisposition != null && contentDisposition.contains("attachment")) {
      try {
        Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
        if (m.find()) {
          // Example: "attachment; filename=old.bin" with fileName "new.pdf" becomes attachment;
          // filename="new.pdf", and any other parameters are dropped; a header with no filename
          // parameter stays unchanged.
          contentDisposition = "attachment; filename=\"" + fileName + "\"";
        }
      } catch (Exception e) {
      }
    }

    this.onDownloadStartEx(url, userAgent, contentDisposition, mimetype, contentLength, backupUrl, fileName, fileType, responseHeaders);
  }

  public abstract void onDownloadStartEx(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, String backupUrl, String fileName, String fileType, Map<String, String> responseHeaders);
}
