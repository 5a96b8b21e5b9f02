package com.cynenex.SportzManager;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
