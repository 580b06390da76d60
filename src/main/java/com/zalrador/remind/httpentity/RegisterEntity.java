/*
 * Holds a registration response: result and success codes, a description, the registered member,
 * an anonymous-access flag and a seconds count, with plain getters and setters only.
 */
package com.zalrador.remind.httpentity;

public class RegisterEntity {
    /**
     * Primitive `int`, so an unset value reads as 0 and cannot be told apart from an explicit 0;
     * the same holds for `seconds` and `success`.
     */
    private int result;
    private String description;
    /**
     * Null until set; callers must check it before reading member data.
     */
    private RegisterMember member;
    /**
     * Defaults to false when never set.
     */
    private boolean allowAnonymous;
    private int seconds;
    private int success;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public boolean isAllowAnonymous() {
        return allowAnonymous;
    }

    public void setAllowAnonymous(boolean allowAnonymous) {
        this.allowAnonymous = allowAnonymous;
    }

    public RegisterMember getMember() {
        return member;
    }

    public void setMember(RegisterMember member) {
        this.member = member;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
