/*
 * Second-stage install reply; installStatus is the server's numeric install result.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespInstallIDCertificate {
    public int installStatus;
}
