/*
 * An empty class that declares no fields or methods.
 */
package com.vivo.health.physical.business.healthecg.utils;

public class Constant {
}
