package com.vivo.pay.base.db;

/**
 * Declares no members, so it supplies no constants.
 */
public class VivoSpConstants {
}
