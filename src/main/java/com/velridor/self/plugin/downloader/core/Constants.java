/*
 * Constants holder in the core package; it currently declares no members.
 */
package com.velridor.self.plugin.downloader.core;

public class Constants {

}
