package com.zenridor.comm.transfer.scan;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

/**
 * Finds devices on the network: sendDatagram broadcasts one scan request on UDP port SCAN_PORT
 * from the bind host (any address when it is null), and each device answers the sender with a
 * DeviceInfo reply.
 */
public class DeviceScanner
{
    public static final int SCAN_PORT = 10006;
    private static final String SCAN_REQUEST = "DEVICE-SCAN";
    /**
     * A receive pass ends when no reply came for this many milliseconds.
     */
    private static final int RECEIVE_TIMEOUT = 1500;
    private final String bindHost;
    private final boolean printReplies;
    private DatagramSocket socket;

    /**
     * @param printReplies when true, each reply is printed to standard output as it arrives
     */
    public DeviceScanner(String bindHost, boolean printReplies)
    {
        this.bindHost = bindHost;
        this.printReplies = printReplies;
    }

    public void sendDatagram()
    {
        try
        {
            socket = new DatagramSocket(bindHost == null ? new InetSocketAddress(0) : new InetSocketAddress(bindHost, 0));
            socket.setBroadcast(true);
            socket.setSoTimeout(RECEIVE_TIMEOUT);
            byte[] request = SCAN_REQUEST.getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName("255.255.255.255"), SCAN_PORT));
        }
        catch (IOException e)
        {
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * Collects the replies to the request sent, until none came for RECEIVE_TIMEOUT, and closes
     * the socket. Without a sent request the list is empty.
     */
    public List<DeviceInfo> receiveDatagramForOneTime()
    {
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        if (socket == null)
        {
            return devices;
        }
        byte[] buffer = new byte[512];
        try
        {
            while (true)
            {
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                socket.receive(reply);
                String text = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.US_ASCII);
                if (printReplies)
                {
                    System.out.println(reply.getAddress() + ": " + text);
                }
                devices.add(new DeviceInfo(text));
            }
        }
        catch (SocketTimeoutException e)
        {
            // no more replies: the pass is over
        }
        catch (IOException e)
        {
            Exceptions.printStackTrace(e);
        }
        finally
        {
            socket.close();
            socket = null;
        }
        return devices;
    }
}
