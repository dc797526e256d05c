/*
 * Declares an empty listener interface with no callbacks to implement.
 */
package com.evlanex.sporthealth;

public interface BindDeviceDataListener {

}
