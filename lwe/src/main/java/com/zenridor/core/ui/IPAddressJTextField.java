/*
 * Provides a Swing field for typing an IPv4 address into a fixed 15-character template of four
 * 3-character segments separated by dots. The nested document filters each insertion and removal.
 * Digits go through insertChar, which rewrites the whole segment right-aligned and clamped. Every
 * change overwrites text rather than inserting it, so the length never changes. A caret listener
 * parks the caret at a segment's right end, and the outer methods read, set or reset the address.
 */
package com.zenridor.core.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * IP 输入文本框
 */
public class IPAddressJTextField extends JTextField {

	public static final String INIT_STRING = "   .   .   .   "; // no tab
	public static final char SEPARATOR = '.';  
	/**
	 * Width of one segment is 3, and segments start every 4 characters (0, 4, 8, 12), which is why
	 * offsets are reduced with % 4 throughout.
	 */
	public int SEGMENT_LEGTH = INIT_STRING.indexOf(SEPARATOR);  
	
	public static final int MAX_SEGMENT_VALUE = 255; 
	/**
	 * Upper limit insertChar applies to the first segment; that segment's lower limit is fixed at
	 * 1.
	 */
	private int fMaxFirstSegmentValue = 223; // eliminate the multicast addresses
	public static final int LOOP_BACK_ADDR_SEGMENT = 127; 
	/**
	 * When false, insertChar rewrites a first segment of 127 to 12.
	 */
	private boolean fLoopBackAddrAccepted = true; // eliminate the loopback addresses
	
	public IPAddressJTextField() { 
		super(); 
		setDocument(new IPMASKDocument()); 
		setText(INIT_STRING); 

		addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				int dot = e.getDot();
				// Moves the caret to the separator after its segment, or to the end in the last
				// segment; e.g. a caret at 5 moves to 7.
				if (dot == getDocument().getLength() || INIT_STRING.charAt(dot) == SEPARATOR) {
					return;
				}
				int dotIndex = INIT_STRING.indexOf(SEPARATOR, dot);
				setCaretPosition(dotIndex == -1 ? getDocument().getLength() : dotIndex);
			}
		});
	} 

	class IPMASKDocument extends PlainDocument {
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException  {	
			// Template text from setText or resetIP is inserted whole into an empty document,
			// otherwise written over the existing text in place.
			if (text.equals(INIT_STRING)) {
				if (getLength() == 0) {
					super.insertString(offset, text, attributes);
				}  else {
					replaceString(offset, text, attributes);
				}
				return;
			}
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				if (ch == ' ') {
					continue;
				}
				// Spaces are skipped; the first other character that is neither digit nor dot, or
				// that lies past the template, ends the whole insertion.
				if (offset > INIT_STRING
						.length()
						|| !Character.isDigit(ch) && ch != SEPARATOR) {
					return;
				} else if (ch == SEPARATOR) {
					if (offset >= INIT_STRING.length()) {
						return;
					}
					int start = offset - offset % 4;
					String num = (getText(start, SEGMENT_LEGTH)).replace(" ",	"").trim();
					if (num == null || num.equals("")) {
						return;
					}
					// Only a dot advances offset by one segment stride; digits leave it unchanged,
					// so consecutive digits in one string all fill the same segment.
					offset += 4;
					setCaretPosition(offset);
				} else {
					insertChar(offset, ch, attributes);
				}
			}
		}

		public void remove(int offset, int length) throws BadLocationException {
			if (length == 0) {
				return;
			} else if (length == INIT_STRING.length()) { 
				super.remove(0, length);
				super.insertString(0, INIT_STRING, getAttributeContext().getEmptySet());
				offset = INIT_STRING.indexOf(SEPARATOR);
				setCaretPosition(offset);
				return;
			}  
			int oldOffset = offset;
			offset -= offset % 4;

			String num = getText(offset, SEGMENT_LEGTH);
			num = num.trim();
			// Backspacing in an empty segment other than the first only moves the caret back 3
			// characters into the previous segment.
			if (num.length() == 0 && oldOffset > SEGMENT_LEGTH) {
				oldOffset -= SEGMENT_LEGTH;
				setCaretPosition(oldOffset);
				return;
			} 

			// Removed characters are replaced by the template's characters at the same positions.
			// The segment's remaining digits are then gathered, passed to Util.addLeadingSpaces
			// and written back.
			replaceString(oldOffset, INIT_STRING.substring(oldOffset, oldOffset + length), getAttributeContext().getEmptySet());
			num = getText(offset, SEGMENT_LEGTH);
			num = num.replace(" ", "");

			num = Util.addLeadingSpaces(num, SEGMENT_LEGTH);
			replaceString(offset, num, getAttributeContext().getEmptySet());

			setCaretPosition(oldOffset);

		}

		protected void insertChar(int offset, char ch, AttributeSet attributes) throws BadLocationException {
			int start = offset - offset % 4;
			String num = getText(start, SEGMENT_LEGTH);
			num = num.replace(" ", "");
			num = num.trim(); 
			// A full segment takes no more digits; the caret jumps to the next segment instead.
			if (num.length() == SEGMENT_LEGTH) {
				if (offset <= INIT_STRING.lastIndexOf(SEPARATOR)) {
					setCaretPosition(offset + 4);
				}
				return;
			}
			num += ch; 
			int maxValue = MAX_SEGMENT_VALUE;
			int minValue = 0;
			if (start == 0) {
				minValue = 1;
				maxValue = getMaxFirstSegmentValue();
			}
			// A value over the limit, or 0 in the first segment, becomes the limit; e.g. with the
			// default 223, typing 2, 2, 5 gives 223.
			if (Integer.valueOf(num).intValue() > maxValue || (start == 0	&& Integer.valueOf(num).intValue() == 0)) {
				num = String.valueOf(maxValue);	
			}
			if (start == 0) {
				if (!fLoopBackAddrAccepted
						&& Integer.valueOf(num).intValue() == LOOP_BACK_ADDR_SEGMENT) {
					num = "12";
				}
			}
			// Drops leading zeros, e.g. 0 then 5 gives 5, not 05.
			num = Integer.valueOf(num).toString();  
			// A three-digit result moves the caret to the next segment, or to the end after the
			// last one; shorter results are left-padded with template spaces.
			if (num.length() == SEGMENT_LEGTH) {
				if (offset <= INIT_STRING.lastIndexOf(SEPARATOR)) {
					offset += SEGMENT_LEGTH + 1;
				} else {
					offset = INIT_STRING.length();
				}
			} else { 
				num = INIT_STRING.substring(0, SEGMENT_LEGTH - num.length()) + num;
			}
			replaceString(start, num, attributes); 
			setCaretPosition(offset); 
		}

		/**
		 * Overwrites text.length() characters in place, so the document length stays the same.
		 */
		private void replaceString(int offset, String text, AttributeSet attributes) throws BadLocationException {
			super.remove(offset, text.length());
			super.insertString(offset, text, attributes);
		}
	}

	public void resetIP() {
		setText(INIT_STRING);
		setCaretPosition(0);
	} 

	public String getIP() {
		// An untouched field yields an empty string; otherwise the padding spaces are stripped,
		// e.g. "192. 36.  1.176" becomes 192.36.1.176.
		if (getText().equals(INIT_STRING)) {
			return "";
		}
		return getText().replace(" ", "");
	}

	
	public void setIP(String ip) {
		if (ip == null || ip.equals("")) {
			resetIP();
		} else {
			setText(ip);
		}
	}
	
	public static void main(String[] args){
		JFrame frame = new JFrame();
		frame.setLayout(new BorderLayout());
		JPanel p = new JPanel(new FlowLayout());
		IPAddressJTextField f = new IPAddressJTextField();
		f.setMaxFirstSegmentValue(223);
		f.setLoopBackAddrAccepted(false);
		f.setIP("192.036.1.176");
		p.add(f, 0);
		frame.add(p);
		frame.setSize(800, 300);
		frame.setVisible(true);
	}
	
	public int getMaxFirstSegmentValue() {
		return fMaxFirstSegmentValue;
	}


	public void setMaxFirstSegmentValue(int fMaxFirstSegmentValue) {
		this.fMaxFirstSegmentValue = fMaxFirstSegmentValue;
	}


	public void setLoopBackAddrAccepted(boolean value) {
		this.fLoopBackAddrAccepted = value;
	}
	
	
	public static boolean isIPAddressLegal(String s) {
		// Accepts four dot-separated values from 0 to 255, where a leading zero fits only in two
		// digits (05 matches, 036 does not). The first-segment limits used while typing are not
		// applied here.
		String regex = "((\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.){3}(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(s);
		return m.matches();
		
	}
}
