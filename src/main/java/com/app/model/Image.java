/*
 * Serializable pair of full-size and thumbnail URLs held by UserBase; it is mutable through
 * setters, so a change is seen by every holder of the same instance.
 */
package com.app.model;

import java.io.Serializable;

public class Image implements Serializable {
    private String imageUrl;
    private String thumbnailUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
