/*
 * Empty class with no members, constants or behaviour.
 */
package com.vivo.pay.base.blebiz;

public class BleConstants {
}
