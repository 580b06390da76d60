package com.norrira.proto;

import com.norrira.proto.runtime.ProtoParseException;

/**
 * Turns encoded bytes into a message of type T.
 */
public interface Parser<T> {

    T parseFrom(byte[] data) throws ProtoParseException;
}
