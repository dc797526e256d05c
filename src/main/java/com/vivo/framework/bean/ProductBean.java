/*
 * Serializable value object for one listed product, built either empty and filled by setters or
 * all at once by the seven-argument constructor. It holds no logic. Equality is the default
 * identity from Object, because equals and hashCode are not overridden.
 */
package com.vivo.framework.bean;

import java.io.Serializable;

/**
 * A watch product from the product list of the server: its product id, name, picture, series, the
 * category it is listed under and where it can be bought. id is the local row id.
 */
public class ProductBean implements Serializable {

    /**
     * A fixed serial version, so serialized instances stay readable while the fields stay
     * compatible. Changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -5081412730271580347L;

    /**
     * A boxed Long, so it can be null. productId, by contrast, is a primitive that defaults to 0.
     */
    private Long id;
    private int productId;
    private String name;
    private String imageUrl;
    private String series;
    private String categoryKey;
    private String purchaseLink;

    public ProductBean() {
    }

    /**
     * The argument order matches the field order. All the String arguments are stored as given,
     * with no null or format checks.
     */
    public ProductBean(Long id, int productId, String name, String imageUrl, String series, String categoryKey, String purchaseLink) {
        this.id = id;
        this.productId = productId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.series = series;
        this.categoryKey = categoryKey;
        this.purchaseLink = purchaseLink;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getPurchaseLink() {
        return purchaseLink;
    }

    public void setPurchaseLink(String purchaseLink) {
        this.purchaseLink = purchaseLink;
    }

    @Override
    public String toString() {
        return "ProductBean{" + "id=" + id
                + ", productId=" + productId
                + ", name=" + name
                + ", imageUrl=" + imageUrl
                + ", series=" + series
                + ", categoryKey=" + categoryKey
                + ", purchaseLink=" + purchaseLink + "}";
    }
}
