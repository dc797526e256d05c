/*
 * Reply type for the payment password status; it declares no fields.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespPayPwdExist {
}
