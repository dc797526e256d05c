/*
 * Reply type for the eid service status request; declares no fields.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespEidSkill {

}
