package org.nordavan.android;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "org.nordavan.android.rroriginal";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "a7c7e488 UNOFFICIAL";

    public static final String APP_NAME = "nordaVan UNOFFICIAL";
    public static final int APP_ICON = R.drawable.icon_unofficial;
}
