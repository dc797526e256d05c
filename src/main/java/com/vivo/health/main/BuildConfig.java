package com.vivo.health.main;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
