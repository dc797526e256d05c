package com.vivo.health.physical.business.sleep.view.mvp;

/**
 * Base of the controllers of the sleep cards ({@link BaseSleepMvpView}).
 */
public class BaseSleepController<V extends BaseSleepMvpView> extends BaseMvpController<V> {
}
