/*
 * Tab entry filled by Gson, with getters and a toString that quotes the name.
 */
package com.ralvevex.app13401.model.addon;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of an add-on page; its sections are loaded by id.
 */
public class TabsItem {

    /**
     * 0 when the id key is missing.
     */
    @SerializedName("id")
    private int id;

    /**
     * Null when the key is absent.
     */
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TabsItem{id=" + id + ", name='" + name + "'}";
    }
}
