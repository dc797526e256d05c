/*
 * Reply type for the QR code request; it declares no fields.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespEidQRCode {
}
