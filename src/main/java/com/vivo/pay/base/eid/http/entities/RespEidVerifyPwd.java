/*
 * Reply type for password verification; it declares no fields at all.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespEidVerifyPwd {
}
