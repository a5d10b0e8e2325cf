package com.zenridor.comm.transfer;

import com.zenridor.comm.trans.channel.TCPTransmissionChannel;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * RPC round trips against the device stand-in on 127.0.0.1, port 10005 as the program uses it.
 */
public class RPCClientTest {

    /**
     * Serves as the device's storage root. JUnit gives each test a fresh folder and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    /**
     * Starts a device that is already listening, so callers can connect at once.
     */
    private DeviceStandIn device(String firmware, boolean running) throws IOException {
        DeviceStandIn device = new DeviceStandIn(card.getRoot().toPath(), firmware, running);
        device.start("127.0.0.1", 10005, 0, 0);
        return device;
    }

    @Test
    public void firmwareFromVersion82OnIsDownloadable() throws Exception {
        // "1.83.00" comes in the 32-byte reply, the longer text in the 36-byte one
        String[] versions = {"1.81.99", "1.82.00", "0BA8.83.01.2401"};
        // The second version field decides the result: 81 is below the bound and 82 is on it. The
        // longer text uses the other reply format and must parse to the same rule.
        boolean[] downloadable = {false, true, true};
        for (int i = 0; i < versions.length; i++) {
            try (DeviceStandIn device = device(versions[i], true)) {
                // The version is the assertion message, so a failure names the case that broke.
                assertEquals(versions[i], downloadable[i], TransferUtil.isDownloadable("127.0.0.1", "127.0.0.1"));
            }
        }
    }

    @Test
    public void switchModeTogglesTheStateThatCheckStateReports() throws Exception {
        // The device starts stopped, so the first startLogo has to really switch it.
        try (DeviceStandIn device = device("1.83.00", false)) {
            TCPTransmissionChannel channel = new TCPTransmissionChannel("127.0.0.1", 10005, "127.0.0.1");
            assertTrue(channel.open());
            RPCClient client = new RPCClient(channel);
            assertTrue(TransferUtil.isBMStop(client));
            assertEquals(RPCClient.RESULT_OK, client.startLogo());
            assertTrue(TransferUtil.isBMRun(client));
            // a running device is not switched again
            assertEquals(RPCClient.RESULT_OK, client.startLogo());
            assertTrue(device.isRunning());
            assertEquals(RPCClient.RESULT_OK, client.stopLogo());
            // The state read after stopLogo must be TS_STOP, which shows the stop reached the
            // device.
            assertEquals(RPCClient.TS_STOP, client.getDeviceState());
            // The client is closed before the channel it was built on.
            client.close();
            channel.close();
        }
    }

    @Test
    public void connectToRemoteIsFalseOnAClosedPort() throws Exception {
        try (DeviceStandIn device = device("1.83.00", true)) {
            assertTrue(TransferUtil.connectToRemote("127.0.0.1", "127.0.0.1"));
        }
        // Once the try block has closed the device, nothing listens on the port and the same call
        // returns false.
        assertFalse(TransferUtil.connectToRemote("127.0.0.1", "127.0.0.1"));
    }
}
