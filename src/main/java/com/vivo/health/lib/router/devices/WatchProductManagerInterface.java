/*
 * Declares an ARouter provider contract that answers integer product values by key, the product
 * type, feature support by key, and connection state.
 */
package com.vivo.health.lib.router.devices;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface WatchProductManagerInterface extends IProvider {

    int getProductValue(int key);

    int getProductType();

    boolean isFeatureSupported(int featureKey);

    boolean isConnected();
}
