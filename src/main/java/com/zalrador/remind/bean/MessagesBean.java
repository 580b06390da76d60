package com.zalrador.remind.bean;

/**
 * One blessing text (messageContent, HTML) or one greeting card (imageUrl and its thumbnail).
 */
public class MessagesBean {
    private String messageContent;
    private String imageUrl;
    private String thumbImageUrl;

    public String getMessageContent() {
        return messageContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }
}
