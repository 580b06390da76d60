package com.norrira.proto;

import com.norrira.proto.runtime.ProtoParseException;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Reads fields in the protobuf wire format from a byte array. readTag returns 0 at the end of the
 * input; fields a message does not know are passed over with skipField.
 */
public final class CodedInputStream {

    private final byte[] buffer;
    private int pos;
    private int lastTag;

    public CodedInputStream(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * The field number is tag >>> 3 and the wire type tag & 7.
     */
    public int readTag() throws ProtoParseException {
        if (pos >= buffer.length)
            return 0;
        lastTag = (int) readVarint();
        if ((lastTag >>> 3) == 0)
            throw new ProtoParseException("Field number 0 in tag " + lastTag);
        return lastTag;
    }

    public int readInt32() throws ProtoParseException {
        return (int) readVarint();
    }

    public int readEnum() throws ProtoParseException {
        return readInt32();
    }

    public float readFloat() throws ProtoParseException {
        need(4);
        int bits = (buffer[pos] & 0xFF) | (buffer[pos + 1] & 0xFF) << 8
                | (buffer[pos + 2] & 0xFF) << 16 | (buffer[pos + 3] & 0xFF) << 24;
        pos += 4;
        return Float.intBitsToFloat(bits);
    }

    public String readString() throws ProtoParseException {
        return new String(readBytes(), Charset.forName("UTF-8"));
    }

    /**
     * The bytes of a length-delimited field, such as an embedded message.
     */
    public byte[] readBytes() throws ProtoParseException {
        long length = readVarint();
        if (length < 0 || length > buffer.length - pos)
            throw new ProtoParseException("Length-delimited field runs past the end of the input");
        byte[] bytes = Arrays.copyOfRange(buffer, pos, pos + (int) length);
        pos += (int) length;
        return bytes;
    }

    /**
     * Passes over the value of the field whose tag was read last.
     */
    public void skipField() throws ProtoParseException {
        switch (lastTag & 7) {
            case 0:
                readVarint();
                break;
            case 1:
                need(8);
                pos += 8;
                break;
            case 2:
                readBytes();
                break;
            case 5:
                need(4);
                pos += 4;
                break;
            default:
                throw new ProtoParseException("Unsupported wire type " + (lastTag & 7));
        }
    }

    private long readVarint() throws ProtoParseException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            need(1);
            byte b = buffer[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
                return result;
        }
        throw new ProtoParseException("Malformed varint");
    }

    private void need(int count) throws ProtoParseException {
        if (buffer.length - pos < count)
            throw new ProtoParseException("Input ends in the middle of a field");
    }
}
