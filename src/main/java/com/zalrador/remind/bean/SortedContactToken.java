package com.zalrador.remind.bean;

/**
 * The spellings of a contact's sort key: initials and the whole pinyin, built up by appending.
 */
public class SortedContactToken {
    public String simpleSpell = "";
    public String wholeSpell = "";
}
