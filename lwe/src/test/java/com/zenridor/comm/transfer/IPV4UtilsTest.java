/*
 * Checks IPV4Utils's subnet arithmetic, its conversion between dotted text and packed ints, and
 * SubnetInfo.findFreeIP. The tests share one IPV4Utils from getInstance(). A SubnetInfo comes from
 * getSubnetInfo(address, mask), and its range, address list and free-address search are all
 * derived from that pair.
 */
package com.zenridor.comm.transfer;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IPV4UtilsTest {

    private final IPV4Utils utils = IPV4Utils.getInstance();

    @Test
    public void subnetFiguresOfAnAddressAndMask() {
        // A /25 mask keeps the top bit of the last byte, so 35 & 128 = 0 gives network .0. Setting
        // the seven host bits gives broadcast .127. The usable range is .1 to .126, and the count
        // is 2^7 - 2 = 126 because network and broadcast are left out.
        IPV4Utils.SubnetInfo info = utils.getSubnetInfo("203.0.113.35", "255.255.255.128");
        assertEquals("203.0.113.35", info.getAddress());
        assertEquals("255.255.255.128", info.getSubnetMask());
        assertEquals("203.0.113.0", info.getNetworkAddress());
        assertEquals("203.0.113.127", info.getBroadcastAddress());
        assertEquals("203.0.113.1", info.getMinAddress());
        assertEquals("203.0.113.126", info.getMaxAddress());
        assertEquals(126, info.getAddressCount());
        assertTrue(info.isInRange("203.0.113.126"));
        // The broadcast address is outside the usable range, even though it lies inside the
        // subnet.
        assertFalse(info.isInRange("203.0.113.127"));
        // The prefix length is the count of one bits in the mask: 24 from the three 255 bytes plus
        // 1 from 128.
        assertEquals("203.0.113.0/25", utils.toBitNumberFormat("203.0.113.0", "255.255.255.128"));
    }

    @Test
    public void addressesConvertBothWays() {
        // Each octet takes one byte, most significant first: CB=203, 00=0, 71=113, 23=35.
        assertEquals(0xCB007123, utils.formatToInt("203.0.113.35"));
        assertEquals("203.0.113.35", utils.formatToString(0xCB007123));
        // Zero stands for no address: empty text converts to 0, and 0 converts back to empty text
        // rather than 0.0.0.0.
        assertEquals(0, utils.formatToInt(""));
        assertEquals("", utils.formatToString(0));
    }

    @Test
    public void findFreeIPSaysAllWhenEveryAddressIsUsed() throws Exception {
        // A /30 mask leaves four addresses. Without network .0 and broadcast .3, the usable ones
        // are .1 and .2.
        IPV4Utils.SubnetInfo info = utils.getSubnetInfo("192.0.2.1", "255.255.255.252");
        assertArrayEquals(new String[]{"192.0.2.1", "192.0.2.2"}, info.getAllAddresses());
        // The second argument lists the addresses already in use. When it covers every usable
        // address, the result is the text "all".
        assertEquals("all", info.findFreeIP(null, Arrays.asList(info.getAllAddresses())));
    }

    /** Alert IP: the probes of a subnet under 51 addresses are read, so a probe's failure reaches the caller. */
    @Test(expected = ExecutionException.class)
    public void findFreeIPReadsTheProbesOfASmallSubnet() throws Exception {
        // Without an adapter the probe throws; unread, it gave null, the answer for a taken address.
        utils.getSubnetInfo("192.0.2.1", "255.255.255.252").findFreeIP(null, Arrays.asList("192.0.2.1"));
    }
}
