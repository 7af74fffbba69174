package com.pelrilia.bradefen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
