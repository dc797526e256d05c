/*
 * Wraps one product as a list row placed after its category title.
 */
package com.vivo.health.devices.watch.manage.model;

import com.vivo.framework.bean.ProductBean;

public class ProductInfoModel {
    public ProductBean product;

    public ProductInfoModel(ProductBean product) {
        this.product = product;
    }

    public ProductBean getProduct() {
        return product;
    }
}
