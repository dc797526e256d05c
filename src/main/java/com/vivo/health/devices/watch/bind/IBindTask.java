/*
 * Empty interface with no members; it serves only as a type.
 */
package com.vivo.health.devices.watch.bind;

public interface IBindTask {

}
