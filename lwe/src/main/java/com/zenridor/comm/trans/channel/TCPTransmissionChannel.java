package com.zenridor.comm.trans.channel;

import com.zenridor.comm.trans.TransmissionChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP channel from a local address to a port of the device. The local address is bound first, so
 * the connection leaves through the adapter that owns it; a null local address lets the system
 * choose. Connecting and reading time out after TIMEOUT ms with a SocketTimeoutException.
 */
public class TCPTransmissionChannel implements TransmissionChannel {

    private static final int TIMEOUT = 5000;
    private final String remoteIp;
    private final int port;
    private final String localIp;
    private Socket socket;

    public TCPTransmissionChannel(String remoteIp, int port, String localIp) {
        this.remoteIp = remoteIp;
        this.port = port;
        this.localIp = localIp;
    }

    @Override
    public boolean open() throws IOException {
        socket = new Socket();
        if (localIp != null) {
            socket.bind(new InetSocketAddress(localIp, 0));
        }
        socket.connect(new InetSocketAddress(remoteIp, port), TIMEOUT);
        socket.setSoTimeout(TIMEOUT);
        return socket.isConnected();
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }
}
