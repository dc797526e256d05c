/*
 * Holder for Rx constants in the downloader; it declares no members.
 */
package com.velridor.self.plugin.downloader.constants;

public class RxConstants {

}
