/*
 * Contract for a view that accepts the controller attaching to it.
 */
package com.vivo.health.physical.business.sleep.view.mvp;

/**
 * IMvpView
 */
public interface IMvpView<P extends IMvpController> {
    void setMvpController(P mvpController);
}
