/*
 * Receives an NFC chip query result, with nulls for anything that is missing.
 */
package com.vivo.pay.base.feature.listener;

import androidx.annotation.Nullable;

public interface QueryNfcChipModelCallback {

    void onResult(@Nullable String nfcModel, @Nullable Boolean multiChip, @Nullable String errorMessage);
}
