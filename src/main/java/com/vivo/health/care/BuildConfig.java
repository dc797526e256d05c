package com.vivo.health.care;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class BuildConfig {

}
