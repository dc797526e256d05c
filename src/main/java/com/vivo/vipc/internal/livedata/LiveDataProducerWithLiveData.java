/*
 * Producer whose produce flow comes from NuwaCardProducerWrapper but always returns the
 * SimpleLiveData given at construction. The layout-path handling is still applied to that preset
 * object.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.vipc.livedata.LiveDataProducer;

/**
 * 内部实现的LiveDataProducer的封装类。用于保持和用户传进来的LiveDataProducer的方法一致性
 */
public class LiveDataProducerWithLiveData extends NuwaCardProducerWrapper{

    private SimpleLiveData liveData;
    public LiveDataProducerWithLiveData(LiveDataProducer producerWrapper,SimpleLiveData liveData) {
        super(producerWrapper);
        this.liveData = liveData;
    }

    /**
     * Ignores context, cmd and params, so the same instance comes back on every call.
     */
    @Override
    protected SimpleLiveData createLiveData(Context context, int cmd, ContentValues params) {
        return liveData;
    }
}
