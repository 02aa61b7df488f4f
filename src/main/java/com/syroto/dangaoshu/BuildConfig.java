package com.syroto.dangaoshu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
