package com.zenridor.comm.trans.rpc;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A reply of the device, laid out as described in RCPRequest. The header's ints are read
 * big-endian when bigEndian is true, little-endian otherwise.
 */
public class RCPResponse {

    private final int length;
    private final int result;
    private final byte[] parameter;

    public RCPResponse(byte[] frame, boolean bigEndian) {
        ByteBuffer buffer = ByteBuffer.wrap(frame).order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        length = buffer.getInt(0);
        result = buffer.getInt(4);
        parameter = Arrays.copyOfRange(frame, RCPRequest.HEADER_LENGTH, frame.length);
    }

    public int getLength() {
        return length;
    }

    public int getResult() {
        return result;
    }

    public byte[] getParameter() {
        return parameter;
    }
}
