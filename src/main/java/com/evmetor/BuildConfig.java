package com.evmetor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evmetor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean LIVE = true;
    public static final String FLAVOR = "googleplay";

    public static final int VERSION_CODE = 43;
    public static final String VERSION_NAME = "7.0.2";

    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
}
