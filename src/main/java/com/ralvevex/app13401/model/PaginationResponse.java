/*
 * Gson fills the two private fields from the data and isLast keys, and the constructor builds a
 * page by hand.
 */
package com.ralvevex.app13401.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged list: the items of the page and whether it is the last one. The next page
 * is asked for with the id of the last item held.
 */
public class PaginationResponse<T> {

    @SerializedName("data")
    private List<T> items;

    @SerializedName("isLast")
    private boolean last;

    /**
     * Stores the given list reference without copying, and getData returns that same list.
     */
    public PaginationResponse(List<T> data, boolean isLast) {
        this.items = data;
        this.last = isLast;
    }

    public List<T> getData() {
        return items;
    }

    public boolean isLast() {
        return last;
    }
}
