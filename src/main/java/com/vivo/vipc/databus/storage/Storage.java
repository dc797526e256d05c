/*
 * Contract for a keyed byte store: put and take address data by storage authority, schema and key,
 * and call handles string commands carried in Bundles.
 */
package com.vivo.vipc.databus.storage;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Storage {
    @Retention(RetentionPolicy.SOURCE)
    @interface StorageDef {
    }

    abstract boolean put(@StorageDef String storage, String schema, String key, byte[] data);

    abstract byte[] take(@StorageDef String storage, String schema, String key);

    abstract Bundle call(String method, Bundle extra);
}
