/*
 * Empty class with no members; it holds no download constants.
 */
package com.vivo.pay.base.eseapplet.core;

public class EseAppletDownloadConstants {
}
