/*
 * Persists the counters and flags that decide when the share and rate dialogs appear. Time spent
 * is added up through increaseTillShareDuration and compared with a threshold that
 * doubleShareTimeThreshold raises. Visits are counted by incrementTillRateCounter and compared
 * with a fixed ten, and clearTillRateCounter starts the count over.
 */
package com.ralvevex.app13401.component.stat;

import android.content.SharedPreferences;

/**
 * When to offer the share and rate dialogs. Share: once the time spent in the app adds up to the
 * threshold, until the user shares; each decline doubles the threshold. Rate: once the counted
 * visits reach the threshold, until the user rates; a decline starts the count again.
 */
public class MarketingPopupConfig {

    /**
     * Ten minutes in milliseconds, 600000, used until the first doubling stores a threshold.
     */
    private static final long DEFAULT_SHARE_TIME_THRESHOLD = 10 * 60 * 1000L;
    private static final int RATE_COUNTER_THRESHOLD = 10;

    private static final String SHARED_PREF = "com.ralvevex.app13401::IS_SHARED_PREF";
    private static final String RATED_PREF = "com.ralvevex.app13401::IS_RATED_PREF";
    private static final String TILL_SHARE_DURATION_PREF = "com.ralvevex.app13401::TILL_SHARE_DURATION_PREF";
    private static final String SHARE_TIME_THRESHOLD_PREF = "com.ralvevex.app13401::SHARE_TIME_THRESHOLD_PREF";
    private static final String TILL_RATE_COUNTER_PREF = "com.ralvevex.app13401::TILL_RATE_COUNTER_PREF";

    private final SharedPreferences mSharedPreferences;

    public MarketingPopupConfig(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public boolean isShared() {
        return mSharedPreferences.getBoolean(SHARED_PREF, false);
    }

    public void setIsSharedTrue() {
        mSharedPreferences.edit().putBoolean(SHARED_PREF, true).apply();
    }

    public long tillShareSessionDuration() {
        return mSharedPreferences.getLong(TILL_SHARE_DURATION_PREF, 0);
    }

    public void increaseTillShareDuration(long duration) {
        // Reads, adds and writes back: with 400000 stored and 250000 added, 650000 is stored.
        mSharedPreferences.edit().putLong(TILL_SHARE_DURATION_PREF, tillShareSessionDuration() + duration).apply();
    }

    public boolean isSessionForShareExpired() {
        // With the default threshold, 600000 accumulated ms makes this true; after one doubling
        // 1200000 is needed, because the accumulated time is not reset.
        return tillShareSessionDuration() >= shareTimeThreshold();
    }

    public void doubleShareTimeThreshold() {
        // The first call stores 1200000; each later call doubles the stored value.
        mSharedPreferences.edit().putLong(SHARE_TIME_THRESHOLD_PREF, shareTimeThreshold() * 2).apply();
    }

    private long shareTimeThreshold() {
        return mSharedPreferences.getLong(SHARE_TIME_THRESHOLD_PREF, DEFAULT_SHARE_TIME_THRESHOLD);
    }

    public boolean isRated() {
        return mSharedPreferences.getBoolean(RATED_PREF, false);
    }

    public void setIsRatedTrue() {
        mSharedPreferences.edit().putBoolean(RATED_PREF, true).apply();
    }

    public void incrementTillRateCounter() {
        mSharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, tillRateCounter() + 1).apply();
    }

    public boolean isCounterForRateReached() {
        // True from the tenth increment on, until the counter is cleared.
        return tillRateCounter() >= RATE_COUNTER_THRESHOLD;
    }

    public void clearTillRateCounter() {
        // Back to zero, so ten more increments are needed before the rate dialog is due.
        mSharedPreferences.edit().putInt(TILL_RATE_COUNTER_PREF, 0).apply();
    }

    private int tillRateCounter() {
        return mSharedPreferences.getInt(TILL_RATE_COUNTER_PREF, 0);
    }
}
