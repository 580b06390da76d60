package com.zalrador.remind.bean;

import java.util.List;

/**
 * Reply of Backup/Upload.ashx: result 0 on success and the uploaded files in upload order.
 */
public class Attachments {
    private int result;
    private String description;
    private List<Attachment> attachments;

    public int getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
