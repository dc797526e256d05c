package com.vivo.aisdk;

import com.vivo.aisdk.model.ApiStat;

/** Result of an SDK call: code (200 success), message, the call's type, its timing and results. */
public interface AISdkApiCallback {
    void onAiResult(int resultCode, String message, int apiType, ApiStat apiStat, Object[] results);
}
