/*
 * Empty marker interface that every dial base fragment implements.
 */
package com.vivo.health.devices.watch.dial.view.manager;

public interface DialFragmentActor {

}
