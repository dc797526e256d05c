/*
 * Carries a category key used as the header of a product group.
 */
package com.vivo.health.devices.watch.manage.model;

/**
 * 产品分类标题
 */
public class ProductTitleModel {
    private String title;

    public ProductTitleModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
