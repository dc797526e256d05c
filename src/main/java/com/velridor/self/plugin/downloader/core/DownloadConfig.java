/*
 * Configuration class for the downloader; it currently declares no members.
 */
package com.velridor.self.plugin.downloader.core;

public class DownloadConfig {

}
