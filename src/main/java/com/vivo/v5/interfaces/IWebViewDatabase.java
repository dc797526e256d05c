/*
 * Saved form data and HTTP auth credentials. getHttpAuthUsernamePassword answers with a string
 * array for a host and realm, and each has-method reports whether entries exist.
 */
package com.vivo.v5.interfaces;

/** Form and credential store of a web core. */
public interface IWebViewDatabase {
    void clearFormData();

    void clearHttpAuthUsernamePassword();

    void clearUsernamePassword();

    String[] getHttpAuthUsernamePassword(String host, String realm);

    boolean hasFormData();

    boolean hasHttpAuthUsernamePassword();

    boolean hasUsernamePassword();

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);
}
