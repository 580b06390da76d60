package com.norrira.proto;

import java.io.IOException;

/**
 * Basic operations of a serializable protocol message.
 */

public interface MessageLite extends MessageLiteOrBuilder {
  
  /**
   * Writes the encoded message to output; getSerializedSize reports the byte count needed.
   */
  void writeTo(final CodedOutputStream output) throws IOException;

  /**
   * Get the number of bytes required to encode this message.
   *
   * @return the serialized size
   */
  int getSerializedSize();

  /**
   * Gets the parser for a message of the same type as this message.
   */
  Parser<? extends MessageLite> getParserForType();
  
  /**
   * Serializes the message to a {@code ByteString} and returns it.
   */
  ByteString toByteString();
  
  /**
   * Array counterpart of toByteString.
   */
  byte[] toByteArray();
  
  
  /**
   * Marked Cloneable so implementations can call Object.clone without CloneNotSupportedException.
   */
  interface MessageLiteBuilder extends MessageLiteOrBuilder, Cloneable {
	  /** Construct the final message.
	   *
	   * @return The built message.
	   */
	  MessageLite build();

	  /**
	   * Parse {@code input} as a message of this type and merge it with the
	   * message being built.
	   */
	  MessageLiteBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry);
  }

  /**
   * Constructs the builder to create this message.
   */
  MessageLiteBuilder toBuilder();
}
