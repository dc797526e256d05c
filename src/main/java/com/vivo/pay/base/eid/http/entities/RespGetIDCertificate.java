/*
 * First-stage ID certificate reply, holding a certificate id and certificate.
 */
package com.vivo.pay.base.eid.http.entities;

public class RespGetIDCertificate {
    public String certificateId;
    public String certificate;
}
