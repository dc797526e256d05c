/*
 * Empty holder class for eID constants, with no members at present.
 */
package com.vivo.pay.base.eid.config;

public class EidBaseConstants {
}
