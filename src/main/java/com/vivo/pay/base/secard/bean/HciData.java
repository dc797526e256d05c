/*
 * Holds a single private HCI state, initialised to -1, with no accessors.
 */
package com.vivo.pay.base.secard.bean;

public class HciData {

    private int hciState = -1;

}
