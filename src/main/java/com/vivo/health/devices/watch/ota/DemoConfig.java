package com.vivo.health.devices.watch.ota;

/**
 * Demo material of a watch product: the product, a picture and a video of it.
 */
public class DemoConfig {

    private int productId;
    private String imageUrl;
    private String videoUrl;

    public int getProductId() {
        return productId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
