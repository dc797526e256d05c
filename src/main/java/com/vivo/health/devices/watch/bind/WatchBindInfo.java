/*
 * Empty class that declares no fields or methods.
 */
package com.vivo.health.devices.watch.bind;

public class WatchBindInfo {

}
