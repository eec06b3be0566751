/*
 * Wraps the gift list; list is null when the reply lacks it.
 */
package com.app.model.response;

import com.app.model.Gift;

import java.util.List;

public class GetGiftsResponse {
    private List<Gift> list;

    public List<Gift> getList() {
        return list;
    }
}
