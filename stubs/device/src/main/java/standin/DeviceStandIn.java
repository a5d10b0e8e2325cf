/*
 * Stand-in for the device: it is not the device's software, only a small program that answers
 * the editor the way the device does, for trying the program and for tests.
 *
 *   RPC on TCP (10005): frames of a 16-byte header (int length, int result, byte request flag,
 *       byte sync flag, byte need-return flag, 5 reserved) and parameters; a request's parameter
 *       is its function name. GetFW answers the firmware version padded to 13 (32-byte reply)
 *       or 17 bytes (36-byte reply) plus 3 reserved bytes; CheckState answers the state byte
 *       (1 run, 2 stop); SwitchMode toggles run and stop.
 *   LFS on TCP (135): the SD card, served from a folder, in the wire format of stubs/talverel's
 *       LFSFile; /dev/sdcard is the folder, a folder opened for reading reads as an XML listing.
 *   Discovery on UDP (10006): a "DEVICE-SCAN" datagram is answered with name, ip, mask and mac
 *       lines for the local address on the sender's subnet.
 *
 * Run: java -jar device-stand-in.jar --card DIR [--fw 1.83.00] [--state run|stop]
 *      [--bind 0.0.0.0] [--rpc-port 10005] [--lfs-port 135] [--scan-port 10006]
 */
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class DeviceStandIn implements Closeable {

    public static final int RPC_PORT = 10005, LFS_PORT = 135, SCAN_PORT = 10006;
    public static final String SCAN_REQUEST = "DEVICE-SCAN";
    private static final String NAME = "Device stand-in";
    private static final String CARD = "/dev/sdcard";
    private static final int HEADER = 16;
    /** LFS open mode bits: 8388608 is read, 213909504 is write with create and make path. */
    private static final int LFS_READ = 0x00800000, LFS_WRITE = 0x00400000, LFS_CREATE = 0x04000000,
            LFS_MAKE_PATH = 0x08000000;
    private static final int OP_OPEN = 1, OP_CLOSE = 2, OP_READ = 3, OP_WRITE = 4, OP_STAT = 5, OP_DELETE = 6;

    private final Path card;
    private final String firmware;
    private boolean running;
    private final List<Closeable> sockets = new CopyOnWriteArrayList<>();
    private final List<Thread> acceptors = new CopyOnWriteArrayList<>();

    public DeviceStandIn(Path card, String firmware, boolean running) {
        this.card = card.toAbsolutePath().normalize();
        this.firmware = firmware;
        this.running = running;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Map<String, String> opts = new HashMap<>();
        for (int i = 0; i + 1 < args.length && args[i].startsWith("--"); i += 2) {
            opts.put(args[i].substring(2), args[i + 1]);
        }
        if (!opts.containsKey("card") || args.length % 2 != 0) {
            System.err.println("usage: --card DIR [--fw 1.83.00] [--state run|stop] [--bind 0.0.0.0]"
                    + " [--rpc-port 10005] [--lfs-port 135] [--scan-port 10006]");
            System.exit(2);
        }
        DeviceStandIn device = new DeviceStandIn(Paths.get(opts.get("card")), opts.getOrDefault("fw", "1.83.00"),
                !"stop".equals(opts.get("state")));
        device.start(opts.getOrDefault("bind", "0.0.0.0"), port(opts, "rpc-port", RPC_PORT),
                port(opts, "lfs-port", LFS_PORT), port(opts, "scan-port", SCAN_PORT));
        System.out.println(NAME + " serving " + device.card + " on " + opts.getOrDefault("bind", "0.0.0.0"));
        Thread.currentThread().join();
    }

    private static int port(Map<String, String> opts, String name, int port) {
        return opts.containsKey(name) ? Integer.parseInt(opts.get(name)) : port;
    }

    /**
     * Listens for RPC and LFS on the bind address and for discovery on all addresses (broadcasts
     * reach only a socket bound to all of them).
     */
    public void start(String bind, int rpcPort, int lfsPort, int scanPort) throws IOException {
        InetAddress address = InetAddress.getByName(bind);
        ServerSocket rpc = new ServerSocket(rpcPort, 50, address);
        sockets.add(rpc);
        ServerSocket lfs = new ServerSocket(lfsPort, 50, address);
        sockets.add(lfs);
        DatagramSocket scan = new DatagramSocket(scanPort);
        sockets.add(scan);
        accept(rpc, true);
        accept(lfs, false);
        daemon(() -> answerScans(scan));
    }

    /**
     * Stops answering. Returns once the listeners are gone: a listener closed while a thread waits
     * in accept still takes connections until that thread has left.
     */
    @Override
    public void close() throws IOException {
        for (Closeable socket : sockets) {
            socket.close();
        }
        try {
            for (Thread acceptor : acceptors) {
                acceptor.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void accept(ServerSocket server, boolean rpc) {
        acceptors.add(daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                sockets.add(socket);
                daemon(() -> {
                    try (Socket s = socket) {
                        DataInputStream in = new DataInputStream(s.getInputStream());
                        DataOutputStream out = new DataOutputStream(s.getOutputStream());
                        if (rpc) {
                            serveRpc(in, out);
                        } else {
                            serveLfs(in, out);
                        }
                    } finally {
                        sockets.remove(socket);
                    }
                });
            }
        }));
    }

    private interface Job {
        void run() throws IOException;
    }

    private static Thread daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (EOFException | SocketException e) {
                // the peer hung up, or close() closed the socket
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void serveRpc(DataInputStream in, DataOutputStream out) throws IOException {
        while (true) {
            int length = in.readInt();
            if (length < HEADER) {
                return;
            }
            byte[] frame = new byte[length];
            in.readFully(frame, 4, length - 4);
            int result = 0;
            byte[] parameter = new byte[0];
            switch (new String(frame, HEADER, length - HEADER, StandardCharsets.US_ASCII)) {
                case "GetFW":
                    byte[] text = firmware.getBytes(StandardCharsets.US_ASCII);
                    parameter = new byte[(text.length <= 13 ? 13 : 17) + 3];
                    System.arraycopy(text, 0, parameter, 0, Math.min(text.length, parameter.length - 3));
                    break;
                case "CheckState":
                    parameter = new byte[]{(byte) (isRunning() ? 1 : 2)};
                    break;
                case "SwitchMode":
                    synchronized (this) {
                        running = !running;
                    }
                    break;
                default:
                    result = -1;
            }
            if (frame[10] != 0) {
                ByteBuffer reply = ByteBuffer.allocate(HEADER + parameter.length);
                reply.putInt(HEADER + parameter.length).putInt(result).put((byte) 0).put(frame[9]).put(frame[10]);
                reply.position(HEADER);
                out.write(reply.put(parameter).array());
                out.flush();
            }
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** A refused LFS call, with its error code. */
    private static final class Refused extends Exception {

        final int code;

        Refused(int code) {
            this.code = code;
        }
    }

    /** An open file (a channel) or folder (its listing). */
    private static final class Handle {

        FileChannel file;
        ByteBuffer listing;
        boolean writable;
    }

    private void serveLfs(DataInputStream in, DataOutputStream out) throws IOException {
        Handle handle = null;
        try {
            while (true) {
                int op = in.readUnsignedByte();
                int mode = op == OP_OPEN ? in.readInt() : 0;
                String path = op == OP_OPEN || op == OP_DELETE ? in.readUTF() : null;
                int count = op == OP_READ || op == OP_WRITE ? in.readInt() : 0;
                byte[] data = new byte[op == OP_WRITE ? count : 0];
                in.readFully(data);
                try {
                    if (op == OP_OPEN) {
                        close(handle);
                        handle = open(resolve(path), mode);
                        out.writeInt(0);
                    } else if (op == OP_DELETE) {
                        delete(resolve(path));
                        out.writeInt(0);
                    } else if (handle == null) {
                        throw new Refused(-2010);
                    } else if (op == OP_CLOSE) {
                        close(handle);
                        handle = null;
                        out.writeInt(0);
                    } else if (op == OP_STAT) {
                        long size = handle.file != null ? handle.file.size() : handle.listing.limit();
                        out.writeInt(0);
                        out.writeLong(size);
                    } else if (op == OP_READ) {
                        byte[] buffer = read(handle, count);
                        out.writeInt(0);
                        out.writeInt(buffer.length);
                        out.write(buffer);
                    } else if (op == OP_WRITE) {
                        if (!handle.writable) {
                            throw new Refused(-2009);
                        }
                        handle.file.write(ByteBuffer.wrap(data));
                        out.writeInt(0);
                        out.writeInt(count);
                    } else {
                        throw new Refused(-2004);
                    }
                } catch (Refused e) {
                    out.writeInt(e.code);
                } catch (NoSuchFileException e) {
                    out.writeInt(-2014);
                } catch (IOException e) {
                    out.writeInt(-2508);
                }
                out.flush();
            }
        } finally {
            close(handle);
        }
    }

    /** Maps a card path to the folder: -2015 outside /dev/sdcard, -2013 when it leaves it. */
    private Path resolve(String path) throws Refused {
        if (!path.equals(CARD) && !path.startsWith(CARD + "/")) {
            throw new Refused(-2015);
        }
        Path file = card.resolve(path.substring(CARD.length()).replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(card)) {
            throw new Refused(-2013);
        }
        return file;
    }

    private Handle open(Path file, int mode) throws Refused, IOException {
        Handle handle = new Handle();
        if ((mode & LFS_WRITE) != 0) {
            if (Files.isDirectory(file)) {
                throw new Refused(-2009);
            }
            if (!Files.isDirectory(file.getParent())) {
                if ((mode & LFS_MAKE_PATH) == 0) {
                    throw new Refused(-2016);
                }
                Files.createDirectories(file.getParent());
            }
            handle.file = (mode & LFS_CREATE) != 0
                    ? FileChannel.open(file, StandardOpenOption.READ, StandardOpenOption.WRITE,
                            StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)
                    : FileChannel.open(file, StandardOpenOption.READ, StandardOpenOption.WRITE);
            handle.writable = true;
        } else if ((mode & LFS_READ) == 0) {
            throw new Refused(-2009);
        } else if (Files.isDirectory(file)) {
            handle.listing = ByteBuffer.wrap(listing(file));
        } else if (!Files.exists(file)) {
            throw new Refused(file.equals(card) || Files.isDirectory(file.getParent()) ? -2014 : -2016);
        } else {
            handle.file = FileChannel.open(file, StandardOpenOption.READ);
        }
        return handle;
    }

    private static void close(Handle handle) throws IOException {
        if (handle != null && handle.file != null) {
            handle.file.close();
        }
    }

    private static byte[] read(Handle handle, int count) throws IOException {
        if (handle.listing != null) {
            byte[] buffer = new byte[Math.min(count, handle.listing.remaining())];
            handle.listing.get(buffer);
            return buffer;
        }
        ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(count,
                Math.max(0, handle.file.size() - handle.file.position())));
        while (buffer.hasRemaining() && handle.file.read(buffer) >= 0) {
            // fill the buffer
        }
        return buffer.array();
    }

    /** Deletes a file, or a folder with all it holds; the card folder itself stays. */
    private void delete(Path file) throws Refused, IOException {
        if (!Files.exists(file)) {
            throw new Refused(Files.isDirectory(file.getParent()) ? -2014 : -2016);
        }
        List<Path> all;
        try (Stream<Path> walk = Files.walk(file)) {
            all = walk.collect(Collectors.toList());
        }
        Collections.reverse(all);
        for (Path each : all) {
            if (!each.equals(card)) {
                Files.delete(each);
            }
        }
    }

    /** The listing LFSUploader reads: a root with file (path, size, last_modified) and dir children. */
    private byte[] listing(Path dir) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dirs path=\"")
                .append(cardPath(dir)).append("/\">\n");
        List<Path> children;
        try (Stream<Path> list = Files.list(dir)) {
            children = list.sorted().collect(Collectors.toList());
        }
        for (Path child : children) {
            if (Files.isDirectory(child)) {
                xml.append("  <dir path=\"").append(cardPath(child)).append("/\"/>\n");
            } else {
                xml.append("  <file path=\"").append(cardPath(child)).append("\" size=\"").append(Files.size(child))
                        .append("\" last_modified=\"").append(Files.getLastModifiedTime(child).toMillis())
                        .append("\"/>\n");
            }
        }
        return xml.append("</dirs>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private String cardPath(Path file) {
        String relative = card.relativize(file).toString().replace(File.separatorChar, '/');
        String path = relative.isEmpty() ? CARD : CARD + "/" + relative;
        return path.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private void answerScans(DatagramSocket socket) throws IOException {
        byte[] buffer = new byte[256];
        while (true) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            socket.receive(request);
            String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
            InterfaceAddress address = addressFacing(request.getAddress());
            if (!SCAN_REQUEST.equals(text) || address == null) {
                continue;
            }
            int mask = address.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - address.getNetworkPrefixLength());
            byte[] mac = NetworkInterface.getByInetAddress(address.getAddress()).getHardwareAddress();
            StringBuilder macText = new StringBuilder();
            for (int i = 0; mac != null && i < mac.length; i++) {
                macText.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i]));
            }
            byte[] reply = ("name=" + NAME + "\nip=" + address.getAddress().getHostAddress() + "\nmask="
                    + InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(mask).array()).getHostAddress()
                    + "\nmac=" + macText + "\n").getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
        }
    }

    /** The local IPv4 address whose subnet holds the sender, or null. */
    private static InterfaceAddress addressFacing(InetAddress sender) throws IOException {
        int from = ByteBuffer.wrap(sender.getAddress()).getInt();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                int prefix = ia.getNetworkPrefixLength();
                int mask = prefix == 0 ? 0 : -1 << (32 - prefix);
                if (ia.getAddress() instanceof Inet4Address
                        && ((ByteBuffer.wrap(ia.getAddress().getAddress()).getInt() ^ from) & mask) == 0) {
                    return ia;
                }
            }
        }
        return null;
    }
}
