package com.zenridor.comm.trans.rpc;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A call to the device. Frame layout, shared with RCPResponse: a 16-byte header, then the
 * parameters.
 * <pre>
 * 0..3   frame length, header included (big-endian int)
 * 4..7   result code; 0 in a request
 * 8      request flag (1 = request, 0 = reply)
 * 9      synchronous call flag
 * 10     need-return flag (0 = the device sends no reply)
 * 11..15 reserved, 0
 * 16..   parameters; a request carries its function name in ASCII
 * </pre>
 */
public class RCPRequest {

    static final int HEADER_LENGTH = 16;
    private final byte[] requestBytes;

    private RCPRequest(Builder builder) {
        byte[] name = builder.function.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + name.length);
        buffer.putInt(HEADER_LENGTH + name.length).putInt(0);
        buffer.put((byte) builder.requestFlg).put((byte) builder.syncCallFlg).put((byte) builder.needReturnFlg);
        buffer.position(HEADER_LENGTH);
        buffer.put(name);
        requestBytes = buffer.array();
    }

    public byte[] getRequestByte() {
        return requestBytes;
    }

    /**
     * All three flags default to 1: a synchronous request that wants a reply.
     */
    public static class Builder {

        private final String function;
        private int syncCallFlg = 1;
        private int needReturnFlg = 1;
        private int requestFlg = 1;

        public Builder(String function) {
            this.function = function;
        }

        public Builder syncCallFlg(int flag) {
            syncCallFlg = flag;
            return this;
        }

        public Builder needReturnFlg(int flag) {
            needReturnFlg = flag;
            return this;
        }

        public Builder requestFlg(int flag) {
            requestFlg = flag;
            return this;
        }

        public RCPRequest build() {
            return new RCPRequest(this);
        }
    }
}
