package com.vivo.wallet.common.cityload.presenter;

/**
 * Presenter lifecycle: start begins the city data load, and destroy is called when the view goes
 * away.
 */
public interface CityLoadBasePresenter {

    /**
     * cityDatas start
     */
    void start();

    /**
     * cityDatas destroy
     */
    void destroy();
}
