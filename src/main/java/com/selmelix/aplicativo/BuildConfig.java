package com.selmelix.aplicativo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
