package com.selnelin.rzjft;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.mochigames.android.shinobiheroes";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yini_huanpi";
    public static final int VERSION_CODE = 78;
    public static final String VERSION_NAME = "2.48.060";
    public static final String GAME_DIR = "shinobiheroes_yini";
}
