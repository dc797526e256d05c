package com.vivo.health.config;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class BuildConfig {

}
