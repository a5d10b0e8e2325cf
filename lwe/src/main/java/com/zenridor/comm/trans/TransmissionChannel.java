package com.zenridor.comm.trans;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte channel to the remote device. open() connects and returns true once the channel can be
 * used; a connection failure is thrown. The streams are valid between open() and close().
 */
public interface TransmissionChannel {

    boolean open() throws IOException;

    void close() throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;
}
