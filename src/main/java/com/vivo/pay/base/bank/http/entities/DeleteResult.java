/*
 * Declares no fields, so Gson fills nothing and only the surrounding ReturnMsg carries
 * information.
 */
package com.vivo.pay.base.bank.http.entities;

public class DeleteResult {
}
