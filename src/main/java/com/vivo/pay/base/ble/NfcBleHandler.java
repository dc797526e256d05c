/*
 * Empty class that declares no fields or methods.
 */
package com.vivo.pay.base.ble;

public class NfcBleHandler  {
}
