/*
 * Stand-in for the IP helper program (ComfortIPUtil.jar), which can't be had. ConnectionManager
 * starts it elevated on Windows and talks to it over 127.0.0.1; this follows that protocol only.
 * The port is the first argument. Each connection is greeted with "ready", then takes commands of
 * one or two lines:
 *   findindexbymac, MAC        -> the adapter's interface index, or a line starting with "error"
 *   addip, index|address|mask  -> "status|address": status as INetworkAdapterUtil's codes, the
 *                                 address as an int with its first octet in the low byte
 *   end                        -> "endok", then the program exits (stopService only ends the batch
 *                                 file that started it, not this elevated process)
 * The address is added with netsh, so adding works on Windows only.
 */
package stubs.iphelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HexFormat;

public class ComfortIPUtil {

    public static void main(String[] args) throws IOException {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress())) {
            System.out.println("server started on port " + args[0]);
            boolean ended = false;
            while (!ended) {
                try (Socket socket = server.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
                    out.println("ready");
                    String command;
                    while (!ended && (command = in.readLine()) != null) {
                        if (command.equals("findindexbymac")) {
                            out.println(findIndexByMac(in.readLine()));
                        } else if (command.equals("addip")) {
                            out.println(addIp(in.readLine().split("\\|")));
                        } else if (command.equals("end")) {
                            out.println("endok");
                            ended = true;
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Several interfaces can share a MAC (Windows lists filter drivers beside the adapter), so one
     * holding an IPv4 address is preferred.
     */
    private static String findIndexByMac(String mac) throws IOException {
        String wanted = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
        String found = "error: no adapter with MAC " + mac;
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] hw = ni.getHardwareAddress();
            if (hw != null && HexFormat.of().withUpperCase().formatHex(hw).equals(wanted)) {
                if (Collections.list(ni.getInetAddresses()).stream().anyMatch(a -> a instanceof Inet4Address)) {
                    return String.valueOf(ni.getIndex());
                }
                if (found.startsWith("error")) {
                    found = String.valueOf(ni.getIndex());
                }
            }
        }
        return found;
    }

    private static String addIp(String[] data) throws IOException {
        // ConnectionManager sends -1 when findindexbymac found no adapter.
        int index = Integer.parseInt(data[0].trim());
        NetworkInterface ni = index < 0 ? null : NetworkInterface.getByIndex(index);
        InetAddress address = InetAddress.getByName(data[1].trim());
        int status;
        if (ni == null) {
            status = 55;        // ERROR_DEV_NOT_EXIST
        } else if (address.isReachable(ni, 0, 3000)) {
            status = 67;        // ERROR_IP_EXIST
        } else {
            status = netsh(ni.getIndex(), data[1].trim(), data[2].trim());
        }
        byte[] b = address.getAddress();
        return status + "|" + ((b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24);
    }

    private static int netsh(int index, String address, String mask) {
        try {
            Process p = new ProcessBuilder("netsh", "interface", "ipv4", "add", "address", "name=" + index,
                    "address=" + address, "mask=" + mask).redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes()).toLowerCase();
            if (p.waitFor() == 0) {
                return 0;
            }
            System.out.println(output);
            if (output.contains("elevation")) {
                return 5;       // ERROR_ACCESS_DENIED
            } else if (output.contains("already exists")) {
                return 67;
            } else if (output.contains("not found")) {
                return 55;
            }
            return 31;          // ERROR_GEN_FAILURE
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return 2;           // ERROR_FILE_NOT_FOUND: netsh could not be run
        }
    }
}
