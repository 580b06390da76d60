package com.norrira.proto;

/**
 * Read access shared by full messages and their builders: the descriptor of the message type.
 */
public interface MessageOrBuilder extends MessageLiteOrBuilder {

    Descriptors.Descriptor getDescriptorForType();
}
