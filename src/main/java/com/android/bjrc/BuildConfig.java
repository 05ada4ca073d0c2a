package com.android.bjrc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
