/*
 * Holds one backup as private fields with accessors, but not every field has both. id and
 * createTime have only getters, so only a parsed reply fills them. memberID, customerAppID and
 * dataKind have only setters, so the client fills them before sending and cannot read them back
 * from this class.
 */
package com.zalrador.remind.httpentity;

import com.zalrador.remind.bean.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * One cloud backup: sent as JSON to Backup/Insert.ashx and read back from the record list
 * ({@link Recode}) and from Backup/GetRecordAndAttachment.ashx ({@link BackupResult}). data holds
 * the reminders as a JSON array string.
 */
public class BackupRecord {
    private int id;
    private int memberID;
    private int customerAppID;
    private int dataKind;
    private String title;
    private int count;
    private String deviceModel;
    private int isAutoBackup;
    private String data;
    private String createTime;
    /**
     * Null until set or filled from a reply, so getAttachments can return null and callers must
     * check before iterating.
     */
    private List<Attachment> attachments;

    public int getId() {
        return id;
    }

    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }

    public void setCustomerAppID(int customerAppID) {
        this.customerAppID = customerAppID;
    }

    public void setDataKind(int dataKind) {
        this.dataKind = dataKind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getIsAutoBackup() {
        return isAutoBackup;
    }

    public void setIsAutoBackup(int isAutoBackup) {
        this.isAutoBackup = isAutoBackup;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public String getCreateTime() {
        return createTime;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Takes an ArrayList though the field is a List. The caller's list is stored as given, not
     * copied, so later changes to it show through getAttachments.
     */
    public void setAttachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }
}
