/*
 * Empty class with no fields or methods.
 */
package com.vivo.pay.base.buscard.config;

public class BuscardConstant {

}
