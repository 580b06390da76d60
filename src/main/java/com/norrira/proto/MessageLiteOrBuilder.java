package com.norrira.proto;

/**
 * Defines the required operations for the message and builder interfaces.
 *
 */
public interface  MessageLiteOrBuilder {
	  /**
	   * Returns whether all required fields in the message and all embedded
	   * messages are set.
	   */
	  boolean isInitialized();
}
