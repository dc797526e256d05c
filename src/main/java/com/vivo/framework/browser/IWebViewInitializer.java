/*
 * Declares an empty interface with no members; WebAgent implements it.
 */
package com.vivo.framework.browser;

public interface IWebViewInitializer {

}
