package com.zenridor.core.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * @see IPAddressJTextField
 */
public class SubnetMaskJTextField extends IPAddressJTextField {

	/**
	 * Constructs a new <code>TextField</code> object.
	 */
	public SubnetMaskJTextField() {
		this.addFocusListener(new SubnetFocusListener());
	}

	class SubnetFocusListener extends FocusAdapter {

		@Override
		public void focusGained(FocusEvent evt) {
			// On focus, a field that is empty or shows only the blank dotted mask gets a default
			// mask, so the user edits a value instead of typing all four octets.
			String subnet = ((JTextComponent) evt.getSource()).getText();
			if (subnet == null || subnet.equals("") || subnet.equals("   .   .   .   ")) {
				((JTextComponent) evt.getSource()).setText("255.255.255.  0");
			}
		}
	}

	/**
	 * Checks if the subnet mask is valid.
	 * subnet should match the following conditions:
	 *  <ol>
	 *   <li>should match the general rules for being an IP address (see {@link IPAddressJTextField#isIPAddressLegal(String)})</li>
	 *   <li>can not be 255.255.255.255</li>
	 *   <li>can not start with a 0 or with a non-255 value</li>
	 *   <li>has to contain the subnet binary format, that means zeros must come after ones</li>
	 *  </ol>
	 * Furthermore the following algorithm stands behind the background:
	 *  <ul>
	 *   <li>convert each of the 4 fields to binary form and add them together</li>
	 *   <li>if there is any binary zero which comes after a binary one, then it is not a legal subnet mask</li>
	 *   <li>otherwise it is valid</li>
	 *  </ul>
	 * @param subnet the subnet mask
	 * @return <code>true</code> if the subnet mask is valid
     *         <code>false</code> otherwise
	 * @see IPAddressJTextField#isIPAddressLegal(String)
	 */
	public static boolean isSubnetLegal(String subnet) {
		// The general IP address rules are checked first, so the split and Integer.valueOf below
		// only see input that has already passed them.
		if (!IPAddressJTextField.isIPAddressLegal(subnet)) {
			return false;
		}
		if ("255.255.255.255".equals(subnet)) {
			return false;
		}
		// The dot is escaped because split takes a regex, where an unescaped dot matches any
		// character.
		String[] subnets = subnet.split("\\.");
		// The first octet must be exactly 255; this also guarantees the bit string below contains
		// at least one 1.
		if (!"255".equals(subnets[0])) {
			return false;
		}

		String binarySubnet = "";
		for (String each : subnets) {
			if (each == null || each.equals("")) {
				return false;
			}
			// Each octet is left-padded to 8 bits so that every bit keeps its position in the
			// 32-character string, e.g. 252 becomes 11111100 and 0 becomes 00000000.
			binarySubnet += Util.addLeadingZeros(Integer.toBinaryString(Integer.valueOf(each)), 8);
		}

		int last = binarySubnet.lastIndexOf("1");
		if (binarySubnet.substring(0, last + 1).contains("0")
				|| binarySubnet.substring(last + 1).contains("1")) {
			return false;
		}

		return true;
	}
}
