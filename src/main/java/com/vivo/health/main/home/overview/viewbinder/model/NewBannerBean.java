package com.vivo.health.main.home.overview.viewbinder.model;

/**
 * 首页banner列表
 */

public class NewBannerBean implements ITouchBean {
}
