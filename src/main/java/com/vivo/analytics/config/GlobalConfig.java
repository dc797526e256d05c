package com.vivo.analytics.config;

import com.vivo.analytics.KeepAnnotation;

/** Reporting settings that apply to every appId. */
@KeepAnnotation
public class GlobalConfig extends Config {
}
