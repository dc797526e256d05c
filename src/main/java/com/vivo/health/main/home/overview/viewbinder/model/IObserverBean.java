package com.vivo.health.main.home.overview.viewbinder.model;

/**
 * Marks an overview item whose card follows data that changes while it is shown (for example a
 * banner list refreshed from the server).
 */
public interface IObserverBean {
}
