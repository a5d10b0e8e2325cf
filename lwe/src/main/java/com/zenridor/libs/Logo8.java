/*
 * Holds the Logo8 block model as static tables: block type names, how many blocks of each type
 * exist, which types form the digital and analog groups, access modes, display formats, and value
 * and number limits. The lookup methods are chains of string comparisons over these tables and
 * fall back to a default rather than failing on unknown input. DataBindingUtils keys its code
 * tables by the same type and access mode strings, so renaming one here changes which entries it
 * finds.
 */
package com.zenridor.libs;

public class Logo8 {

    /**
     * Block counts returned by getBlockMumberCountByType; VARIABLE is one more than
     * BLOCKNUMBER_MAX, so variable numbers run from 0 to 850.
     */
    public static int DIGITALINPUT = 24;
    public static int DIGITALOUTPUT = 20;
    public static int DIGITALMARKER = 64;
    public static int VARIABLE = 851;
    public static int ANALOG_INPUT = 8;
    public static int ANALOG_OUTPUT = 8;
    public static int ANALOG_MARKER = 64;
    public static int CURSOR_KEY = 4;
    public static int FUNCTION_KEY = 4;
    public static int SHIFT_REGISTER = 5;
    public static String DIGITAL = "digital";
    public static String ANALOG = "analog";
    public static String BLOCKTYPE_DIGITAL_INPUT = "I";
    public static String BLOCKTYPE_DIGITAL_OUTPUT = "Q";
    public static String BLOCKTYPE_DIGITAL_MARKER = "M";
    public static String BLOCKTYPE_ANALOG_INPUT = "AI";
    public static String BLOCKTYPE_ANALOG_OUTPUT = "AQ";
    public static String BLOCKTYPE_ANALOG_MARKER = "AM";
    public static String BLOCKTYPE_VARIABLE = "V";
    public static String BLOCKTYPE_VARIABLE_BYTE = "VB";
    public static String BLOCKTYPE_VARIABLE_WORD = "VW";
    public static String BLOCKTYPE_VARIABLE_DWORD = "VD";
    //各类型变量编号范围的最大值
    public static int BLOCKNUMBER_MAX_VD = 847;
    /**
     * A word starting at 849 and a dword starting at 847 both end at 850, BLOCKNUMBER_MAX, which
     * matches the two- and four-byte widths noted in the limit methods below.
     */
    public static int BLOCKNUMBER_MAX_VW = 849;
    public static int BLOCKNUMBER_MAX = 850;

    /**
     * Calls equals on the constant, so null or an unknown type returns 0; all four variable types
     * share the count VARIABLE.
     */
    public static int getBlockMumberCountByType(String type) {
        int count = 0;
        if (BLOCKTYPE_DIGITAL_INPUT.equals(type)) {
            count = DIGITALINPUT;
        } else if (BLOCKTYPE_DIGITAL_OUTPUT.equals(type)) {
            count = DIGITALOUTPUT;
        } else if (BLOCKTYPE_DIGITAL_MARKER.equals(type)) {
            count = DIGITALMARKER;
        } else if (BLOCKTYPE_VARIABLE.equals(type) || BLOCKTYPE_VARIABLE_WORD.equals(type) || BLOCKTYPE_VARIABLE_DWORD.equals(type) || BLOCKTYPE_VARIABLE_BYTE.equals(type)) {
            count = VARIABLE;
        } else if (BLOCKTYPE_ANALOG_INPUT.equals(type)) {
            count = ANALOG_INPUT;
        } else if (BLOCKTYPE_ANALOG_OUTPUT.equals(type)) {
            count = ANALOG_OUTPUT;
        } else if (BLOCKTYPE_ANALOG_MARKER.equals(type)) {
            count = ANALOG_MARKER;
        } else if (BLOCKTYPE_CURSOR_KEY.equals(type)) {
            count = CURSOR_KEY;
        } else if (BLOCKTYPE_FUNCTION_KEY.equals(type)) {
            count = FUNCTION_KEY;
        } else if (BLOCKTYPE_SHIFT_REGISTER.equals(type)) {
            count = SHIFT_REGISTER;
        }
        return count;
    }
    /**
     * These arrays name the three key-type constants declared further down. They still get their
     * text because those three are static final string literals, which are constants; a plain
     * static field read here before its declaration would still be null.
     */
    public static String BLOCKTYPES[] = {BLOCKTYPE_DIGITAL_INPUT, BLOCKTYPE_DIGITAL_OUTPUT, BLOCKTYPE_DIGITAL_MARKER, BLOCKTYPE_ANALOG_INPUT, BLOCKTYPE_ANALOG_OUTPUT,
        BLOCKTYPE_ANALOG_MARKER, BLOCKTYPE_VARIABLE, BLOCKTYPE_VARIABLE_BYTE, BLOCKTYPE_VARIABLE_DWORD, BLOCKTYPE_VARIABLE_WORD,
        Logo8.BLOCKTYPE_CURSOR_KEY, Logo8.BLOCKTYPE_FUNCTION_KEY, Logo8.BLOCKTYPE_SHIFT_REGISTER
    };
    /**
     * The digital group holds only the generic V variable type, and the analog group holds only
     * VB, VW and VD.
     */
    public static String DIGITAL_BLOCKTYPES[] = {BLOCKTYPE_DIGITAL_INPUT, BLOCKTYPE_DIGITAL_OUTPUT, BLOCKTYPE_DIGITAL_MARKER, BLOCKTYPE_VARIABLE,
        Logo8.BLOCKTYPE_CURSOR_KEY, Logo8.BLOCKTYPE_FUNCTION_KEY, Logo8.BLOCKTYPE_SHIFT_REGISTER};
    public static String ANALOG_BLOCKTYPES[] = {BLOCKTYPE_ANALOG_INPUT, BLOCKTYPE_ANALOG_OUTPUT,
        BLOCKTYPE_ANALOG_MARKER, BLOCKTYPE_VARIABLE_BYTE, BLOCKTYPE_VARIABLE_DWORD, BLOCKTYPE_VARIABLE_WORD};
    public static String BLOCKNUM_CURSOR_KEY = "C";
    public static String BLOCKNUM_FUNCTION_KEY = "F";
    public static String BLOCKNUM_SHIFT_REGISTER = "S";

    /**
     * Turns the three key-type names into the one-letter prefixes used in block numbers, for
     * example "Shift Register" to "S"; every other type, null included, is returned unchanged, so
     * "AI" stays "AI".
     */
    public static String getBlockNumberByType(String blockType) {
        if (BLOCKTYPE_CURSOR_KEY.equals(blockType)) {
            return BLOCKNUM_CURSOR_KEY;
        } else if (BLOCKTYPE_FUNCTION_KEY.equals(blockType)) {
            return BLOCKNUM_FUNCTION_KEY;
        } else if (BLOCKTYPE_SHIFT_REGISTER.equals(blockType)) {
            return BLOCKNUM_SHIFT_REGISTER;
        } else {
            return blockType;
        }
    }

    /**
     * Anything other than "digital" or "analog", null included, gets a new one-element array
     * holding "V". The two group results are the shared static arrays themselves, so changing an
     * element changes it for every caller.
     */
    public static String[] getBlockTypeByType(String type) {
        String[] blocktype = {BLOCKTYPE_VARIABLE};
        if (Logo8.DIGITAL.equals(type)) {
            blocktype = Logo8.DIGITAL_BLOCKTYPES;
        } else if (Logo8.ANALOG.equals(type)) {
            blocktype = Logo8.ANALOG_BLOCKTYPES;
        }
        return blocktype;
    }
    /**
     * These three are compile-time constants, unlike the other fields, which is what lets the
     * arrays above see their values.
     */
    public static final String BLOCKTYPE_CURSOR_KEY = "Cursor Key";
    public static final String BLOCKTYPE_FUNCTION_KEY = "Function Key";
    public static final String BLOCKTYPE_SHIFT_REGISTER = "Shift Register";

    /**
     * Same texts as the four ACCESSMODE_* fields, in bit, byte, word, dword order.
     */
    public static String[] ACCESSMODES = {"Bit", "Byte", "Word", "DWord"};
    public static String ACCESSMODE_BIT = "Bit";
    public static String ACCESSMODE_BYTE = "Byte";
    public static String ACCESSMODE_WORD = "Word";
    public static String ACCESSMODE_DWORD = "DWord";

    public static String BLOCK_FORMAT_UNSIGNED = "Unsigned";
    public static String BLOCK_FORMAT_SIGNED = "Signed";
    public static String BLOCK_FORMAT_HEX = "Hex";
    public static String BLOCK_FORMAT_BINARY = "Binary";
    public static String[] BLOCK_FORMAT_SET = {BLOCK_FORMAT_UNSIGNED, BLOCK_FORMAT_SIGNED, BLOCK_FORMAT_HEX, BLOCK_FORMAT_BINARY};
    /**
     * Analog blocks offer only the two decimal formats.
     */
    public static String[] ANALOG_BLOCK_FORMAT_SET = {BLOCK_FORMAT_UNSIGNED, BLOCK_FORMAT_SIGNED};

    /**
     * 根据变量类型和格式取得最大值
     * */
    public static long getAnalogBlockMaximumValueByTypeAndFormat(String blockType, String blockFormat) {

        // Only VD and VB are matched by name; every other type, VW and the analog types included,
        // takes the two-byte limits. Hex, Binary or any other format drops out of the inner tests
        // to the 65535 at the end, so ("VD", "Hex") gives 65535. A null blockType or blockFormat
        // throws NullPointerException.
        if (blockType.equals(Logo8.BLOCKTYPE_VARIABLE_DWORD)) {//有符号长整形 max:2147483647 min:-2147483648 四个字节
            if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {
                return 2147483647l;
            } else if (blockFormat.equals(Logo8.BLOCK_FORMAT_UNSIGNED)) {//长整形 min:0 max:4294967295 四个字节
                return 4294967295l;
            }
        } else if (blockType.equals(Logo8.BLOCKTYPE_VARIABLE_BYTE)) {
            if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {
                return 127l;
            } else if (blockFormat.equals(Logo8.BLOCK_FORMAT_UNSIGNED)) {
                return 255l;
            }
        } else {
            if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {//整形 min:-32768 max:32767 两个字节
                return 32767l;
            } else if (blockFormat.equals(Logo8.BLOCK_FORMAT_UNSIGNED)) {//无符号整形 min:0 max:65535 两个字节
                return 65535l;
            }
        }
        return 65535l;
    }

    /**
     * Mirrors the maximum lookup: only the Signed format gives a negative bound, -2147483648 for
     * VD, -128 for VB and -32768 otherwise; unsigned, Hex, Binary and unknown formats give 0.
     */
    public static long getAnalogBlockMinimumValueByTypeAndFormat(String blockType, String blockFormat) {

        if (blockType.equals(Logo8.BLOCKTYPE_VARIABLE_DWORD)) {//有符号长整形 max:2147483647 min:-2147483648 四个字节
            if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {
                return -2147483648l;
            }
        } else if (blockType.equals(Logo8.BLOCKTYPE_VARIABLE_BYTE)) {
            if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {
                return -128l;
            }
        } else {
            if (blockFormat.equals(Logo8.BLOCK_FORMAT_SIGNED)) {//整形 min:-32768 max:32767 两个字节
                return -32768l;
            }
        }
        return 0l;
    }

    /*
     * 取得不同类型的变量地址范围的最大值
     * */
    public static final int getBlockNumberMaxByBlockType(String blockType) {

        // Only VW and VD get a lower last number, so that a value starting at that number still
        // ends at 850; V, VB and every non-variable type get 850, and a null blockType throws.
        if (blockType.equals(Logo8.BLOCKTYPE_VARIABLE_WORD)) {
            return BLOCKNUMBER_MAX_VW;
        } else if (blockType.equals(Logo8.BLOCKTYPE_VARIABLE_DWORD)) {
            return BLOCKNUMBER_MAX_VD;
        } else {
            return BLOCKNUMBER_MAX;
        }
    }
}
