/*
 * Read-only gift record with id, name and image URL and no setters; GetGiftsResponse holds a list
 * of these.
 */
package com.app.model;

public class Gift {
    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
