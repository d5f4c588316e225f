package com.norsalio.animalflying;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
