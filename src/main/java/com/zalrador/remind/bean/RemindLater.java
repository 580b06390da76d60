package com.zalrador.remind.bean;

/**
 * A row of the RemindLater table: a snoozed reminder (uuid) to ring again at time (ms).
 */
public class RemindLater {
    private long id;
    private String uuid;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
