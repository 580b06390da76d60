package com.zalrador.remind.bean;

/**
 * One feature line of a product shown on the buy screen; imageUrl is a path on the server.
 */
public class Details {
    private String imageUrl;
    private String title;
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
