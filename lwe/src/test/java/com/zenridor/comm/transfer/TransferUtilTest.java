/*
 * Tests TransferUtil's address matching, its LFS error texts, the cancellation of a
 * LogoProgressBar task, and NetworkAdapterSuseUtil's adapter listing. The address tests use a
 * hand-built adapter with two address/mask pairs. A target matches when its network part, under
 * the given mask or else under each address's own mask, equals that address's network part.
 */
package com.zenridor.comm.transfer;

import com.zenridor.comm.transfer.dipmgr.NetworkAdapterInfoBase;
import com.zenridor.comm.transfer.dipmgr.NetworkAdapterSuseUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TransferUtilTest {

    /**
     * An adapter with the given addresses and masks; its refresh finds no interface of its name
     * and leaves them as they are.
     */
    private static NetworkAdapterInfoBase adapter(String[] ips, String[] masks) {
        // The name lwetest0 matches no real interface, so the addresses and masks set here are the
        // ones the lookups see.
        NetworkAdapterInfoBase nai = new NetworkAdapterSuseUtil.LinuxNetworkAdapterInfo(new NetworkAdapterSuseUtil());
        nai.setName("lwetest0");
        nai.setIpaddrs(new ArrayList<String>(Arrays.asList(ips)));
        nai.setNetmasks(new ArrayList<String>(Arrays.asList(masks)));
        return nai;
    }

    @Test
    public void localAddressIsTheOneInTheTargetsSubnet() throws Exception {
        NetworkAdapterInfoBase nai = adapter(new String[]{"10.1.2.3", "192.0.2.1"}, new String[]{"255.0.0.0", "255.255.255.0"});
        assertEquals("192.0.2.1", TransferUtil.getLocalIPAddress(nai, "192.0.2.8", "255.255.255.0"));
        assertNull(TransferUtil.getLocalIPAddress(nai, "198.51.100.8", "255.255.255.0"));
        // an empty mask takes each address's own mask
        assertEquals("10.1.2.3", TransferUtil.getLocalIPAddress(nai, "10.9.9.9", ""));
        assertEquals("192.0.2.1", TransferUtil.getLocalIPAddress(nai, "192.0.2.8", ""));
        // addresses and masks that do not pair up give no address
        assertNull(TransferUtil.getLocalIPAddress(adapter(new String[]{"192.0.2.1"}, new String[0]), "192.0.2.8", ""));
    }

    @Test
    public void sameNetComparesTheNetworkParts() {
        NetworkAdapterInfoBase nai = adapter(new String[]{"10.1.2.3", "192.0.2.1"}, new String[]{"255.0.0.0", "255.255.255.0"});
        assertTrue(TransferUtil.checkInSameNet(nai, "192.0.2.200", "255.255.255.0"));
        assertTrue(TransferUtil.checkInSameNet(nai, "192.0.2.8", ""));
        assertFalse(TransferUtil.checkInSameNet(nai, "192.0.3.8", "255.255.255.0"));
        assertFalse(TransferUtil.checkInSameNet(nai, "198.51.100.8", ""));
    }

    @Test
    public void lfsErrorCodesGiveTheirMessages() {
        assertEquals("SD Card file is not found", TransferUtil.getLFSErrorMsg(-2014));
        assertEquals("SD Card file path name is not found", TransferUtil.getLFSErrorMsg(-2016));
        assertEquals("SD Card is full, please use another SD Card", TransferUtil.getLFSErrorMsg(-2515));
        // A code without its own text, here -1, gets the generic message.
        assertEquals("SD Card Unknown error", TransferUtil.getLFSErrorMsg(-1));
    }

    /** Escape on the connecting dialog cancels the task, so the caller gets no result at once. */
    @Test
    public void escapeOnTheProgressDialogCancelsItsTask() throws Exception {
        final LogoProgressBar bar = new LogoProgressBar(null, true);
        // Opened by the task once it is running, so the test does not look for the dialog before
        // display() has shown it.
        final CountDownLatch running = new CountDownLatch(1);
        // An array, because the lambda can only capture effectively final locals. It holds the
        // thread that calls display(), so its state can be polled.
        final Thread[] shower = new Thread[1];
        // display() blocks its caller, so it runs on a pool thread instead of the test thread.
        Future<Object> result = Executors.newSingleThreadExecutor().submit(() -> {
            shower[0] = Thread.currentThread();
            bar.display(() -> {
                running.countDown();
                // Far longer than the 5-second wait below, so a result within that wait can only
                // come from cancellation.
                Thread.sleep(30000);
                return "done";
            });
            return bar.getResult();
        });
        // The wait is bounded, so a task that never starts fails the test instead of hanging it.
        assertTrue(running.await(10, TimeUnit.SECONDS));
        // Escape before the modal loop has started would leave display() blocked: wait for it.
        for (int i = 0; i < 100 && !(bar.isShowing() && shower[0].getState() == Thread.State.WAITING); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {
            // Invokes the action bound to Escape on the dialog's window-wide input map directly.
            // This works like the key press without needing real keyboard focus.
            Object key = bar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            bar.getActionMap().get(key).actionPerformed(new ActionEvent(bar, ActionEvent.ACTION_PERFORMED, "close"));
        });
        try {
            // A null result within 5 seconds shows that display() returned with no result. Without
            // the cancel, the 30-second task would hit the timeout.
            assertNull(result.get(5, TimeUnit.SECONDS));
        } catch (java.util.concurrent.TimeoutException e) {
            fail("the task still runs after Escape");
        }
    }

    /** The adapter list keeps every up adapter, also one without an ifcfg file (DHCP off then). */
    @Test
    public void adaptersWithoutACfgFileAreListed() throws Exception {
        // Counts the interfaces that are up and are neither loopback, point-to-point nor virtual;
        // the listing must return this many adapters.
        int up = 0;
        for (NetworkInterface ni : java.util.Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (ni.isUp() && !ni.isLoopback() && !ni.isPointToPoint() && !ni.isVirtual()) {
                up++;
            }
        }
        // The test is skipped, not failed, on a host with no such interface or one that has
        // /etc/sysconfig/network.
        Assume.assumeTrue(up > 0 && !new File("/etc/sysconfig/network").exists());
        List<NetworkAdapterInfoBase> adapters = new NetworkAdapterSuseUtil().getAllAdaptersInfo();
        assertEquals(up, adapters.size());
        assertFalse(adapters.get(0).isDhcpEnabled());
    }
}
