package com.zenridor.comm.trans.rpc;

import com.zenridor.comm.trans.TransmissionChannel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Moves whole RPC frames over a channel. readBytes reads one frame, whose length is in its first
 * four bytes (see RCPRequest). The channel stays the caller's to close.
 */
public class RpcDataTransfer {

    private TransmissionChannel channel;

    public void setChannel(TransmissionChannel channel) {
        this.channel = channel;
    }

    public void writeBytes(byte[] bytes) throws IOException {
        OutputStream out = channel.getOutputStream();
        out.write(bytes);
        out.flush();
    }

    public byte[] readBytes() throws IOException {
        DataInputStream in = new DataInputStream(channel.getInputStream());
        int length = in.readInt();
        if (length < RCPRequest.HEADER_LENGTH) {
            throw new IOException("Bad frame length " + length);
        }
        byte[] frame = new byte[length];
        ByteBuffer.wrap(frame).putInt(length);
        in.readFully(frame, 4, length - 4);
        return frame;
    }

    /**
     * Lets go of the channel; later calls fail until setChannel is called again.
     */
    public void close() throws IOException {
        channel = null;
    }
}
