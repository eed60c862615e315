package com.norteno.abcdlearn;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
