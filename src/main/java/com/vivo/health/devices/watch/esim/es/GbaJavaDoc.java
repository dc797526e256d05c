/*
 * Declares GbaJavaDoc, a public class with no fields, constructors or methods.
 */
package com.vivo.health.devices.watch.esim.es;

public class GbaJavaDoc {
}
