/*
 * Converts between the row vectors of the tag table editor and TVariable lists through
 * ConverterUtil, and round-trips a TVariableTable through XML. A row holds, in order: index,
 * position, name, block type, block number, data type and length. Each TVariable keeps both the
 * shown text and a derived realvalue.
 */
package com.zenridor.core.filetype.vm.model;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBIntrospector;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The row layout the tag table editor hands ConverterUtil, and the XML it writes and reads.
 */
public class ConverterUtilTest {

    /**
     * Builds one table row, in the layout the editor uses.
     */
    private static Vector<String> row(String... cells) {
        return new Vector<String>(Arrays.asList(cells));
    }

    @Test
    public void rowsToVariablesSkipEmptyRowsAndComeBack() {
        // A null row and an empty row sit between two real ones; both are skipped.
        Object[] rows = {row("1", "0", "Lamp", "I", "5.3", "Word", "1"), null, new Vector<String>(),
            row("2", "7", "Level", "AQ", "AQ3", "DWord", "2")};
        List<TVariable> vars = ConverterUtil.arrayToList(rows);
        assertEquals(2, vars.size());
        TVariable lamp = vars.get(0);
        assertEquals("129", lamp.getBlockType().getRealvalue());
        assertEquals("43", lamp.getBlockNum().getRealvalue());
        assertEquals("4", lamp.getType().getRealvalue());
        assertEquals("1", lamp.getLength().getRealvalue());
        // AQ3 gives block number 32.
        assertEquals("32", vars.get(1).getBlockNum().getRealvalue());

        String[][] back = ConverterUtil.listToArray(vars);
        assertArrayEquals(new String[]{"1", "0", "Lamp", "I", "5.3", "Word", "1"}, back[0]);
        // The position is the row's index in the list, not the one the row came with.
        assertArrayEquals(new String[]{"2", "1", "Level", "AQ", "AQ3", "DWord", "2"}, back[1]);
        // A null list yields an empty array rather than failing.
        assertEquals(0, ConverterUtil.listToArray(null).length);
    }

    @Test
    public void xmlRoundTrip() {
        TVariableTable table = new TVariableTable();
        table.getVariable().addAll(ConverterUtil.arrayToList(new Object[]{row("1", "0", "Lamp", "I", "5.3", "Word", "1")}));
        String xml = ConverterUtil.convertToXml(table);
        assertTrue(xml, xml.contains("<variableTable>"));
        assertTrue(xml, xml.contains("<blockNum realvalue=\"43\">5.3</blockNum>"));

        // JAXBIntrospector.getValue unwraps a JAXBElement if one is returned, so the check holds
        // either way.
        TVariableTable read = (TVariableTable) JAXBIntrospector.getValue(ConverterUtil.converyToJavaBean(xml, TVariableTable.class));
        assertArrayEquals(ConverterUtil.listToArray(table.getVariable())[0], ConverterUtil.listToArray(read.getVariable())[0]);
        // Null XML gives null rather than an exception.
        assertNull(ConverterUtil.converyToJavaBean(null, TVariableTable.class));
    }
}
