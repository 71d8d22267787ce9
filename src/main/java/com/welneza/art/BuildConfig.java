package com.welneza.art;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.broken.screen.wallpaper.Walls.and.Papers";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1041;
  public static final String VERSION_NAME = "1.4.1";
  // Fields from build type: release
  public static final Boolean LOG_ENABLED = true;
}
