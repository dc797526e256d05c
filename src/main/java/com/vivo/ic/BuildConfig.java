package com.vivo.ic;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.vivo.ic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 217;
  public static final String VERSION_NAME = "2.1.7";
  public static final boolean DEBUG = false;
  public static final String BUILD_TIME = "2019-05-16 19:51:02";
  public static final String LIB_NAME = "CommonLib";
  public static final String COMMIT_ID = "6dc8724";
}
