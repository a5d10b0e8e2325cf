/*
 * Stand-in for the outside talverel LFS client library, which can't be had. It holds only what
 * the program calls and talks to the device stand-in (stubs/device) over TCP. Wire format, one
 * exchange per call, big-endian:
 *   request  byte op, then OPEN: int mode, UTF path | READ: int count | WRITE: int count, bytes |
 *            DELETE: UTF path | CLOSE, STAT: nothing
 *   reply    int code (0 or a negative LFS error code), then on success READ: int count, bytes |
 *            WRITE: int count | STAT: long size
 */
package talverel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A file or folder on the device's card, named "local@tcp://remote:port/path": the connection is
 * made from the local address to the remote one. A folder opened for reading reads as its XML
 * listing.
 */
public class LFSFile {

    private static final int OP_OPEN = 1, OP_CLOSE = 2, OP_READ = 3, OP_WRITE = 4, OP_STAT = 5, OP_DELETE = 6;
    private static final Pattern ADDRESS = Pattern.compile("([^@]*)@tcp://([^:/]+):(\\d+)(/.*)");
    private static final int TIMEOUT = 10000;
    private final String localHost;
    private final String remoteHost;
    private final int port;
    private final String path;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private boolean open;

    public LFSFile(String address) throws LFSException {
        Matcher m = ADDRESS.matcher(address);
        if (!m.matches()) {
            throw new LFSException(-2013);
        }
        localHost = m.group(1);
        remoteHost = m.group(2);
        port = Integer.parseInt(m.group(3));
        path = m.group(4);
    }

    public void open(int mode) throws LFSException {
        connect();
        try {
            out.writeByte(OP_OPEN);
            out.writeInt(mode);
            out.writeUTF(path);
            reply();
            open = true;
        } catch (IOException e) {
            disconnect();
            throw failure(e);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void close() throws LFSException {
        try {
            request(OP_CLOSE);
            reply();
        } catch (IOException e) {
            throw failure(e);
        } finally {
            open = false;
            disconnect();
        }
    }

    /**
     * Reads up to len bytes into b from off; a len of -1 means the rest of b. Returns the count
     * read, less than asked only at the end of the file.
     */
    public int read(byte[] b, int off, int len) throws LFSException {
        int count = len == -1 ? b.length - off : len;
        try {
            request(OP_READ).writeInt(count);
            reply();
            int got = in.readInt();
            in.readFully(b, off, got);
            return got;
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /**
     * Writes len bytes of b from off; a len of -1 means the rest of b.
     */
    public int write(byte[] b, int off, int len) throws LFSException {
        int count = len == -1 ? b.length - off : len;
        try {
            request(OP_WRITE).writeInt(count);
            out.write(b, off, count);
            reply();
            return in.readInt();
        } catch (IOException e) {
            throw failure(e);
        }
    }

    public LFSFileInfo stat() throws LFSException {
        try {
            request(OP_STAT);
            reply();
            LFSFileInfo info = new LFSFileInfo();
            info.m_lSize = in.readLong();
            return info;
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /**
     * Deletes the file, or the folder with all it holds. Works whether or not this is open.
     */
    public void delete() throws LFSException {
        boolean connected = socket != null;
        if (!connected) {
            connect();
        }
        try {
            out.writeByte(OP_DELETE);
            out.writeUTF(path);
            reply();
        } catch (IOException e) {
            throw failure(e);
        } finally {
            if (!connected) {
                disconnect();
            }
        }
    }

    private void connect() throws LFSException {
        try {
            socket = new Socket();
            if (!localHost.isEmpty()) {
                socket.bind(new InetSocketAddress(localHost, 0));
            }
            socket.connect(new InetSocketAddress(remoteHost, port), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            disconnect();
            throw failure(e);
        }
    }

    /**
     * Starts a request on the open file; -2010 (invalid handle) when it is not open.
     */
    private DataOutputStream request(int op) throws IOException {
        if (!open) {
            throw new LFSException(-2010);
        }
        out.writeByte(op);
        return out;
    }

    private void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // nothing more to release
        }
        socket = null;
    }

    /**
     * Sends what was written and reads the reply code; a non-zero code is thrown.
     */
    private void reply() throws LFSException {
        int code;
        try {
            out.flush();
            code = in.readInt();
        } catch (IOException e) {
            throw failure(e);
        }
        if (code != 0) {
            throw new LFSException(code);
        }
    }

    /**
     * A broken connection: -2002 (timeout) when it timed out, else -1 (unknown).
     */
    private static LFSException failure(IOException e) {
        if (e instanceof LFSException) {
            return (LFSException) e;
        }
        LFSException ex = new LFSException(e instanceof SocketTimeoutException ? -2002 : -1);
        ex.initCause(e);
        return ex;
    }

    public static class LFSFileInfo {

        public long m_lSize;
    }

    public static class LFSException extends IOException {

        private static final long serialVersionUID = 1L;
        private final int errorCode;

        public LFSException(int errorCode) {
            super("LFS error " + errorCode);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
