/*
 * Empty marker interface implemented by WebJSManager; it declares no methods.
 */
package com.vivo.analytics.web;

import com.vivo.analytics.NoPorGuard;

@NoPorGuard
interface JSInterface {
}
