package com.example.rentalcarapp;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
