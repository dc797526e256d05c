package com.vivo.health.main.home.overview.viewbinder.model;

/**
 * Marks an overview item whose card reacts to touch (opens a page when tapped).
 */
public interface ITouchBean {
}
