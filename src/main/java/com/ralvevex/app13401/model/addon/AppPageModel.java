/*
 * Gson fills the three private fields, which are exposed through getters only, and toString prints
 * all of them.
 */
package com.ralvevex.app13401.model.addon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An add-on page: shown as tabs or as one page (viewType), each tab holding sections; with
 * shareByEmail the user may mail chosen sections.
 */
public class AppPageModel {

    /**
     * Null if the key is missing or its value is not a PageType.
     */
    @SerializedName("viewType")
    private PageType viewType;

    @SerializedName("shareByEmail")
    private boolean shareByEmail;

    /**
     * Null when the tabs key is absent, as no default list is set.
     */
    @SerializedName("tabs")
    private List<TabsItem> tabs;

    public PageType getViewType() {
        return viewType;
    }

    /**
     * False when the key is absent.
     */
    public boolean getShareByEmail() {
        return shareByEmail;
    }

    public List<TabsItem> getTabs() {
        return tabs;
    }

    @Override
    public String toString() {
        return "AppPageModel{viewType=" + viewType + ", shareByEmail=" + shareByEmail + ", tabs=" + tabs + '}';
    }
}
