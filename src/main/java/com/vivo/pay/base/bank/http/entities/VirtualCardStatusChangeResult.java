/*
 * Declares no fields; the explicit no-arg constructor does nothing beyond creating the object.
 */
package com.vivo.pay.base.bank.http.entities;

public class VirtualCardStatusChangeResult {

    public VirtualCardStatusChangeResult() {

    }

}
