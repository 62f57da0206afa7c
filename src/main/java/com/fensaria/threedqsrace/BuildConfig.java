package com.fensaria.threedqsrace;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
