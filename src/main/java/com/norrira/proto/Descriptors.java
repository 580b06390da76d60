package com.norrira.proto;

/**
 * Descriptions of message types and their fields, named by Message's reflective accessors. The
 * messages of this library implement only MessageLite, so nothing builds these.
 */
public final class Descriptors {

    private Descriptors() {
    }

    /**
     * Describes one message type.
     */
    public static final class Descriptor {
        private Descriptor() {
        }
    }

    /**
     * Describes one field of a message type.
     */
    public static final class FieldDescriptor {
        private FieldDescriptor() {
        }
    }
}
