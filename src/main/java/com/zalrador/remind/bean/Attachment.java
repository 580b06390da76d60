package com.zalrador.remind.bean;

/**
 * A file uploaded to the backup server, known by its server id.
 */
public class Attachment {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
