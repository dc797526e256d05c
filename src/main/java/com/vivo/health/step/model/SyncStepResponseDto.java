package com.vivo.health.step.model;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

/**
 * The data of the server's answer to a step upload. Callers only look at the response's status,
 * so it carries no fields of its own.
 */
@Keep
public class SyncStepResponseDto implements NoProguard {
}
