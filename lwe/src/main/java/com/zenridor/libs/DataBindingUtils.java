/*
 * Converts editor block descriptions into the string codes a data binding stores: a block type
 * becomes a range code, an access mode becomes a type code, and block number text becomes a
 * numeric address. The static block fills the two lookup tables once from Logo8 constants, and
 * nothing changes them afterwards. The address conversion is plain string arithmetic and needs no
 * state. The DATA_BINDING_* constants are the key names under which these values are kept.
 */
package com.zenridor.libs;

import java.util.HashMap;
import java.util.Map;

public class DataBindingUtils {

    /**
     * Keyed by Logo8 block type strings; the four variable types V, VB, VW and VD all share one
     * code.
     */
    private static final Map<String, String> dataBindingRangeMap = new HashMap<String, String>();
    /**
     * Keyed by the Logo8 access mode names.
     */
    private static final Map<String, String> dataBindingTypeMap = new HashMap<String, String>();
    public static final String DATA_BINDING_MODE = "mode";
    public static final String DATA_BINDING_TAGID = "tag_id";
    public static final String DATA_BINDING_BLOCK_TYPE = "range";
    public static final String DATA_BINDING_BLOCK_NUMBER_VB = "address";
    public static final String DATA_BINDING_ACCESSMODE = "type";
    public static final String DATA_BINDING_LENGTH = "length";
    public static final String DATA_BINDING_ON_TEXT = "on_text";
    public static final String DATA_BINDING_OFF_TEXT = "off_text";
    public static final String DATA_BINDING_ON_IMAGE = "on_image";
    public static final String DATA_BINDING_OFF_IMAGE = "off_image";
    public static final String DATA_BINDING_SHOW_PARAM = "show_param";
    public static final String DATA_BINDING_SHOW_FUNCTION = "show_function";

    static {
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_DIGITAL_INPUT, "129");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_DIGITAL_OUTPUT, "130");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_DIGITAL_MARKER, "131");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_ANALOG_INPUT, "18");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_ANALOG_OUTPUT, "19");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_ANALOG_MARKER, "20");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_VARIABLE, "132");//所有类型的变量（VB, VW, VD）均设置为VB的范围
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_VARIABLE_BYTE, "132");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_VARIABLE_DWORD, "132");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_VARIABLE_WORD, "132");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_CURSOR_KEY, "12");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_FUNCTION_KEY, "13");
        dataBindingRangeMap.put(Logo8.BLOCKTYPE_SHIFT_REGISTER, "14");

        dataBindingTypeMap.put(Logo8.ACCESSMODE_BIT, "1");
        dataBindingTypeMap.put(Logo8.ACCESSMODE_BYTE, "2");
        dataBindingTypeMap.put(Logo8.ACCESSMODE_WORD, "4");
        dataBindingTypeMap.put(Logo8.ACCESSMODE_DWORD, "6");
    }

    /**
     * Returns null for null or for any block type the static block does not put.
     */
    public static String getRangeByBlockType(String blockType) {

        return dataBindingRangeMap.get(blockType);
    }

    /**
     * Returns null for a null or unmapped access mode.
     */
    public static String getTypeByAccessMode(String accessMode) {
        return dataBindingTypeMap.get(accessMode);
    }

    /**
     * Branches on the first character after trimming; a null or empty string fails at trim or
     * charAt, and non-numeric parts throw NumberFormatException.
     */
    public static String getAddressByBlockNumberOrVM(String blockNumber) {
        blockNumber = blockNumber.trim();
        // Handles bare byte numbers and byte.bit pairs: "12" gives 12*8 = 96, and "3.5" gives
        // 3*8+5 = 29.
        if (Character.isDigit(blockNumber.charAt(0))) {
            if (blockNumber.indexOf(".") == -1) {
                return (Integer.parseInt(blockNumber)) * 8 + "";
            } else {
                String[] arr = blockNumber.split("\\.");
                Integer address = (Integer.parseInt(arr[0])) * 8 + Integer.parseInt(arr[1]);
                return address.toString();
            }
        } else {
            // "S" is the prefix getBlockNumberByType gives shift registers; "S1.2" becomes "1.2",
            // so the address is 1*8+2-9 = 1, and a part without a dot fails on arr[1].
            if (Logo8.BLOCKNUM_SHIFT_REGISTER.equals(blockNumber.subSequence(0, 1))) {
                // 值寄存器的地址需要将计算得到的地址减9
                blockNumber = blockNumber.substring(1);
                String[] arr = blockNumber.split("\\.");
                Integer address = (Integer.parseInt(arr[0])) * 8 + Integer.parseInt(arr[1]) - 9;
                return address.toString();
            } else {
                // Analog blocks are counted from 1 and spaced 16 apart: "AI3" keeps "3" and gives
                // (3-1)*16 = 32. The regex removes every character except digits and parentheses.
                // Any other letter prefix, such as I, Q, M or VW, goes to the else branch, which
                // only subtracts one, so "VW10" gives 9.
                if (blockNumber.indexOf(Logo8.BLOCKTYPE_ANALOG_INPUT) == 0 || blockNumber.indexOf(Logo8.BLOCKTYPE_ANALOG_OUTPUT) == 0 || blockNumber.indexOf(Logo8.BLOCKTYPE_ANALOG_MARKER) == 0) {
                    int blockIndex = Integer.parseInt(blockNumber.replaceAll("[^(0-9)]", "")) - 1;
                    Integer address = blockIndex * 16;
                    return address.toString();
                } else {
                    //变量地址从0开始计数，逻辑地址从1开始计数
                    return (Integer.parseInt(blockNumber.replaceAll("[^(0-9)]", "")) - 1) + "";
                }
            }
        }

    }
}
