package com.norrira.proto;

import java.io.ByteArrayOutputStream;

/**
 * Writes fields in the protobuf wire format: varints (wire type 0), fixed 32-bit values (5) and
 * length-delimited bytes (2). Default values (0, "" and null) are left out, as proto3 does.
 */
public final class CodedOutputStream {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeInt32(int field, int value) {
        if (value == 0)
            return;
        writeTag(field, 0);
        // Negative int32 values take ten bytes, sign-extended to 64 bits.
        writeVarint(value);
    }

    public void writeEnum(int field, int value) {
        writeInt32(field, value);
    }

    public void writeFloat(int field, float value) {
        if (value == 0f)
            return;
        writeTag(field, 5);
        int bits = Float.floatToIntBits(value);
        for (int i = 0; i < 4; i++)
            out.write((bits >>> (8 * i)) & 0xFF);
    }

    public void writeString(int field, String value) {
        if (value == null || value.isEmpty())
            return;
        writeBytes(field, value.getBytes(java.nio.charset.Charset.forName("UTF-8")));
    }

    public void writeMessage(int field, MessageLite message) {
        if (message == null)
            return;
        writeBytes(field, message.toByteArray());
    }

    private void writeBytes(int field, byte[] bytes) {
        writeTag(field, 2);
        writeVarint(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private void writeTag(int field, int wireType) {
        writeVarint((field << 3) | wireType);
    }

    private void writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
