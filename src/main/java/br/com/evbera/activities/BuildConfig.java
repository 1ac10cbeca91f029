package br.com.evbera.activities;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
