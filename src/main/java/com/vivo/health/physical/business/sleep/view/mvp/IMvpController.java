package com.vivo.health.physical.business.sleep.view.mvp;

/**
 * The controller side of a sleep card: it holds the view it drives.
 */
public interface IMvpController<V extends IMvpView> {

    V getMvpView();

    /** Takes view as the view driven; the view gets this controller back. */
    void attach(V view);
}
