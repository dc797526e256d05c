/*
 * Reply type for the server face comparison; it declares no fields.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespFaceCompare {

}
