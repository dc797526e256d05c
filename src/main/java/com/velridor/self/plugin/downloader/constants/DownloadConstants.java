/*
 * Holder for download constants; its nested Flag class declares no members.
 */
package com.velridor.self.plugin.downloader.constants;

public class DownloadConstants {

    public static final class Flag {}

}
