/*
 * Empty interface; it declares no methods and carries no state.
 */
package com.vivo.health.mine.net;

public interface UpdateAccountCallBack {
}
