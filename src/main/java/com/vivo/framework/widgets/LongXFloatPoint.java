/*
 * An empty public class with no fields and no methods.
 */
package com.vivo.framework.widgets;

public class LongXFloatPoint {
}
