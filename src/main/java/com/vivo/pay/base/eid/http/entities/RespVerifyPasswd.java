/*
 * Reply type for server password verification; it declares no fields.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespVerifyPasswd {
}
