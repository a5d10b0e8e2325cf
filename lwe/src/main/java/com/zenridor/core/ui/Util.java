/*
 * Static helpers that left-pad number strings to a fixed width and round pixel sizes up to a
 * 24-pixel raster. The padding methods build a filler string of the target length and keep only as
 * many characters as are missing, so "101" padded with zeros to 8 becomes "00000101".
 */
package com.zenridor.core.ui;

import java.awt.Dimension;

public class Util {

	public static final int RASTER_SIZE = 24;
	public static final int TABLE_HEIGHT = 19;

	public static String addLeadingSpaces(String numberString, int length) {
		if (numberString.length() < length) {
			numberString = createFillingsByLength(length, " ").substring(0, length - numberString.length()) + numberString;
		}
		return numberString;
	}

	public static String createFillingsByLength(int length, String fill) {
		String result = "";
		for (int i = 0; i < length; i++) {
			result += fill;
		}
		return result;
	}

	public static String addLeadingZeros(String numberString, int length) {
		if (numberString.length() < length) {
			numberString = createFillingsByLength(length, "0").substring(0, length - numberString.length()) + numberString;
		}
		return numberString;
	}

	public static int getRasterSize(int len) {
		// Rounds up to the next multiple of RASTER_SIZE: 50 gives amount 2 and returns 72, while
		// 48 or 0 is returned unchanged.
		if (len % RASTER_SIZE > 0) {
			int amount = (len / RASTER_SIZE);
			return RASTER_SIZE * (amount + 1);
		}
		return len;
	}

	public static Dimension getRasterSize(Dimension originalSize) {
		int w = originalSize.width;
		int h = originalSize.height;
		return new Dimension(Util.getRasterSize(w), Util.getRasterSize(h));
	}
}
