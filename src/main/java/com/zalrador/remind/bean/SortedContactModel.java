package com.zalrador.remind.bean;

/**
 * A phone contact in the import list: its section letter, spellings, birthday and whether it is
 * ticked or already imported as a birthday reminder.
 */
public class SortedContactModel {
    public String sortLetters;
    public String name;
    public String number;
    /** The number without dashes and spaces, for number searches. */
    public String simpleNumber;
    public String sortKey;
    public String contactId;
    public String birthday;
    public boolean isSelect;
    public SortedContactToken sortedContactToken = new SortedContactToken();
    private boolean hasImport;

    public SortedContactModel(String name, String number, String sortKey, String birthday, boolean hasImport,
                              String contactId, boolean isSelect) {
        this.name = name;
        this.number = number;
        this.simpleNumber = number == null ? null : number.replaceAll("\\-|\\s", "");
        this.sortKey = sortKey;
        this.birthday = birthday;
        this.hasImport = hasImport;
        this.contactId = contactId;
        this.isSelect = isSelect;
    }

    public boolean isHasImport() {
        return hasImport;
    }

    public void setHasImport(boolean hasImport) {
        this.hasImport = hasImport;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getContactId() {
        return contactId;
    }

    public String getNumber() {
        return number;
    }
}
