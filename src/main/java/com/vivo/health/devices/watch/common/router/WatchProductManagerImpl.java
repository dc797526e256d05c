/*
 * Answers product questions for the router by reading the product type of a processor from
 * WatchProductBusinessMgr: the current processor for the no-argument calls, and the processor for
 * productId otherwise.
 */
package com.vivo.health.devices.watch.common.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr;
import com.vivo.health.lib.router.devices.WatchProductManagerInterface;

@Route(path = "/device/product/manager")
public class WatchProductManagerImpl implements WatchProductManagerInterface {
    @Override
    public int getProductType() {
        return WatchProductBusinessMgr.INSTANCE.getCurrentProcessor().getProduct().getType();
    }

    @Override
    public int getProductValue(int productId) {
        return WatchProductBusinessMgr.INSTANCE.getProcessor(productId).getProduct().getType();
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isConnected() {
        // True only when the current product type is 1, the same value getProductType returns;
        // isFeatureSupported applies the same test to the processor for productId.
        return WatchProductBusinessMgr.INSTANCE.getCurrentProcessor().getProduct().getType() == 1;
    }

    @Override
    public boolean isFeatureSupported(int productId) {
        return WatchProductBusinessMgr.INSTANCE.getProcessor(productId).getProduct().getType() == 1;
    }
}
