/*
 * Carries a result code, a description and a list of backup records, with no logic beyond access.
 */
package com.zalrador.remind.httpentity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Recode {
    private String description;
    @Expose
    private List<BackupRecord> backupRecords = new ArrayList<>();
    @Expose
    private Integer result;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<BackupRecord> getBackupRecords() {
        return backupRecords;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller show
     * through the getter.
     */
    public void setBackupRecords(List<BackupRecord> backupRecords) {
        this.backupRecords = backupRecords;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
