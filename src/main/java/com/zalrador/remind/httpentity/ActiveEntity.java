/*
 * Holds a set of version strings, a customer argument string and a customer app ID, with only
 * plain getters and setters and no validation; unset strings stay null and `CustomerAppID`
 * defaults to 0.
 */
package com.zalrador.remind.httpentity;

public class ActiveEntity {
    private String BlessVersion;
    private String ADPositionVersion;
    private String CardVersion;
    private String RemindCategoryVersion;
    private String CustomerArgs;
    private int CustomerAppID;

    public String getBlessVersion() {
        return BlessVersion;
    }

    /**
     * The parameter differs from the capitalised field only by case, so the bare assignment writes
     * the field without needing `this`.
     */
    public void setBlessVersion(String blessVersion) {
        BlessVersion = blessVersion;
    }

    public String getADPositionVersion() {
        return ADPositionVersion;
    }

    /**
     * Here the parameter has exactly the field's name, so `this.` is required; without it the
     * assignment would only change the parameter.
     */
    public void setADPositionVersion(String ADPositionVersion) {
        this.ADPositionVersion = ADPositionVersion;
    }

    public String getCardVersion() {
        return CardVersion;
    }

    public void setCardVersion(String cardVersion) {
        CardVersion = cardVersion;
    }

    public String getRemindCategoryVersion() {
        return RemindCategoryVersion;
    }

    public void setRemindCategoryVersion(String remindCategoryVersion) {
        RemindCategoryVersion = remindCategoryVersion;
    }

    public String getCustomerArgs() {
        return CustomerArgs;
    }

    public void setCustomerArgs(String customerArgs) {
        CustomerArgs = customerArgs;
    }

    public int getCustomerAppID() {
        return CustomerAppID;
    }

    /**
     * Stored as-is; 0 cannot be told apart from a value that was never set.
     */
    public void setCustomerAppID(int customerAppID) {
        CustomerAppID = customerAppID;
    }
}
