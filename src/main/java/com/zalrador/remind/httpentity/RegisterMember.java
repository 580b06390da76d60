/*
 * Carries one member's identity and profile as private fields. Each field has a plain getter and
 * setter with no checks, so any value, null included, is stored as given and a held instance can
 * be changed in place.
 */
package com.zalrador.remind.httpentity;

/**
 * The member the server returns with a login, registration or profile change
 * ({@link RegisterEntity#getMember()}); kept locally by UserInfoSP.
 */
public class RegisterMember {
    /**
     * Fields never set keep Java defaults: 0 for the int ones and null for the strings. A 0
     * memberID can therefore also mean the value was never filled.
     */
    private int memberID;
    private String name;
    private String nick;
    private String phone;
    private String token;
    private int kind;
    /**
     * An int rather than a boolean, like hasSetName. No values are defined here, so callers
     * compare numbers.
     */
    private int hasPassword;
    private int hasSetName;
    private int imageAttachmentID;
    private String headPath;

    public int getMemberID() {
        return memberID;
    }

    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }

    public int getHasSetName() {
        return hasSetName;
    }

    public void setHasSetName(int hasSetName) {
        this.hasSetName = hasSetName;
    }

    public int getImageAttachmentID() {
        return imageAttachmentID;
    }

    public void setImageAttachmentID(int imageAttachmentID) {
        this.imageAttachmentID = imageAttachmentID;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }
}
