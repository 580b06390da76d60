package com.zalrador.remind.bean;

/**
 * Reply of Backup/Insert.ashx: result 0 on success with the new backup record's id.
 */
public class BackupInsertResult {
    private int result;
    private int recordID;
    public String description;

    public int getResult() {
        return result;
    }

    public int getRecordID() {
        return recordID;
    }
}
