package com.evmerel.account.base;

/**
 * Result of an HttpConnect request: status 300 carries the body; 201 and 202 are failures with no
 * body.
 */
public interface HttpResponed {

    void respond(HttpConnect httpConnect, Object connectionId, int status, String result);
}
