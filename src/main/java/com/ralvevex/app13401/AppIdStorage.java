/*
 * Reads, saves and checks for a stored id of the app whose config is loaded.
 */
package com.ralvevex.app13401;

/**
 * The id of the app whose config is loaded; AppIdStorageModule keeps it in SharedPreferences and
 * falls back to this app's own id until another one is stored.
 */
public interface AppIdStorage {

    boolean isStored();

    int getAppId();

    void store(int appId);
}
