/*
 * Tracks unread counts per conversation in SharedPreferences: a string set lists the
 * conversations, and one int key per conversation, the prefix plus its id, holds its count. Every
 * change writes the set and the counters in one edit.
 */
package com.ralvevex.app13401.component.stat;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Unread chat messages per conversation, kept in SharedPreferences; the menu badge shows their
 * total.
 */
public class UnreadMessagesConfig {

    private static final String UNREAD_CHATS_PREF = "com.ralvevex.app13401::UNREAD_CHATS_PREF";
    private static final String UNREAD_COUNT_PREF_PREFIX = "com.ralvevex.app13401::UNREAD_COUNT_PREF_";

    private final SharedPreferences mSharedPreferences;

    public UnreadMessagesConfig(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public int getUnreadCounter() {
        int total = 0;
        // Only conversations in the set are summed: two unread in one conversation and one in
        // another give 3.
        for (String conversationId : unreadChats()) {
            total += mSharedPreferences.getInt(UNREAD_COUNT_PREF_PREFIX + conversationId, 0);
        }
        return total;
    }

    public void increaseCounter(String conversationId) {
        Set<String> chats = unreadChats();
        chats.add(conversationId);
        String key = UNREAD_COUNT_PREF_PREFIX + conversationId;
        // The set entry and the count go into one edit, so both changes land together.
        mSharedPreferences.edit()
                .putStringSet(UNREAD_CHATS_PREF, chats)
                .putInt(key, mSharedPreferences.getInt(key, 0) + 1)
                .apply();
    }

    public void removeUnreadChat(String conversationId) {
        Set<String> chats = unreadChats();
        chats.remove(conversationId);
        // Dropping the id and its count key together leaves no orphan counter behind.
        mSharedPreferences.edit()
                .putStringSet(UNREAD_CHATS_PREF, chats)
                .remove(UNREAD_COUNT_PREF_PREFIX + conversationId)
                .apply();
    }

    public void clearUnreadCounter() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The set is read before anything is removed, so every listed counter key is cleared.
        for (String conversationId : unreadChats()) {
            editor.remove(UNREAD_COUNT_PREF_PREFIX + conversationId);
        }
        editor.remove(UNREAD_CHATS_PREF).apply();
    }

    /** A copy: the set SharedPreferences returns must not be changed in place. */
    private Set<String> unreadChats() {
        return new HashSet<>(mSharedPreferences.getStringSet(UNREAD_CHATS_PREF, new HashSet<String>()));
    }
}
