/*
 * Decides whether newData differs from oldData, which may be null.
 */
package com.vivo.health.sport.compat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IChangeData {
    boolean isChanged(@Nullable IChangeData oldData, @NonNull IChangeData newData);
}
