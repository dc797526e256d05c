package com.vivo.pay.base.eid.http.entities;

/**
 * The server's answer to deleting the eID; callers only check the answer's code.
 */
public class RespEidDete {
}
