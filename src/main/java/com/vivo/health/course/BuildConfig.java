package com.vivo.health.course;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class BuildConfig {

}
