/*
 * Final holder for log constants; it cannot be subclassed and declares no members.
 */
package com.velridor.self.plugin.downloader.constants;

public final class LogConstants {

}
