/*
 * Holder for file constants in the downloader; it declares no members.
 */
package com.velridor.self.plugin.downloader.constants;

public class FileConstants {

}
