package com.vivo.health.sport.bean;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

/**
 * The data of the server's answer to a like or an unlike. The callers only need to know that it
 * is there: a response with data means the server took the like (or its withdrawal).
 */
@Keep
public class LikeBean implements NoProguard {
}
