package com.zalsanix.recorder;

/**
 * Automatically generated file. Do not modify!
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalsanix.recorder";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.3";
  public static final int VERSION_CODE = 3;
}
