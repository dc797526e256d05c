/*
 * Empty marker interface for URL handlers in the router package.
 */
package com.vivo.framework.browser.router;

public interface IUrlHandler {
}
