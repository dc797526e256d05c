/*
 * Exposes this ICompressFileService implementation to ARouter under the route path below, so
 * callers can look it up by path.
 */
package com.vivo.health.devices.watch.logwatch;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.devices.logwatch.ICompressFileService;

@Route(path = "/module/compress/file")
public class CompressFileImpl implements ICompressFileService {
    @Override
    public void init(Context context) {

    }
}
