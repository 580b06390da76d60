// Stand-in for Umeng social's UMWeb (com.umeng.socialize), which no registry serves: a link with
// title, description and thumbnail to share.
package com.umeng.socialize.media;

/**
 * A web link to share.
 */
public class UMWeb {
    private final String url;
    private final String title;
    private final String description;
    private final UMImage thumb;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }
}
