package com.elbevo.jjben;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
