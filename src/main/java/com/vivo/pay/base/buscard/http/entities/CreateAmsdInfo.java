package com.vivo.pay.base.buscard.http.entities;

/**
 * The server's answer to creating the card issuer's security domain (AMSD) on the secure element;
 * callers only check the answer's code.
 */
public class CreateAmsdInfo {
}
