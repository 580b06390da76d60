package com.norrira.proto.runtime;

import java.io.IOException;

/**
 * Thrown when bytes handed to a parser are not a well-formed encoded message (truncated input,
 * a bad varint or an unknown wire type).
 */
public class ProtoParseException extends IOException {

    public ProtoParseException(String message) {
        super(message);
    }
}
