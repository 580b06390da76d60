package com.norrira.proto;

/**
 * Fields that were read but are not known to the message type, named by Message. The lite
 * messages of this library skip unknown fields instead of keeping them.
 */
public final class UnknownFieldSet {

    private UnknownFieldSet() {
    }
}
