package com.norrira.proto;

/**
 * Full message contract: adds descriptor-based field access and a typed builder to the
 * serialization defined by MessageLite.
 */
public interface Message extends MessageOrBuilder, MessageLite {
	public interface MessageBuilder extends MessageOrBuilder, MessageLite.MessageLiteBuilder {
    	/**
    	 * Narrows MessageLiteBuilder.build so callers get a Message without casting.
    	 */
    	Message build();
    	
        Message buildPartial();

    	MessageBuilder mergeFrom(Message other);
        
    	MessageBuilder mergeFrom(ByteString data, ExtensionRegistryLite extensionRegistry);
    
        /**
         * Field mutators are keyed by descriptor and return a MessageBuilder, so calls can chain.
         */
        MessageBuilder setField(Descriptors.FieldDescriptor field, Object value);

        MessageBuilder clearField(Descriptors.FieldDescriptor field);
        
        MessageBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value);
     
        /**
         * Sets the {@link UnknownFieldSet} for this message.
         */
        MessageBuilder setUnknownFields(UnknownFieldSet unknownFields);
        
        /**
         * Returns an instance of the {@code Builder} for the given field.
         */
        MessageBuilder newBuilderForField(Descriptors.FieldDescriptor field);
        
        /**
         * get the message Description
         */
        @Override
        Descriptors.Descriptor getDescriptorForType();
}
	/**
     * Returns a new builder of the same type as this message.
     */
    Message.MessageBuilder newBuilderForType();
}
