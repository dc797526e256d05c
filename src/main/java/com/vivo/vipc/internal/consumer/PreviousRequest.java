/*
 * Empty class with no fields or methods.
 */
package com.vivo.vipc.internal.consumer;

public class PreviousRequest {
}
