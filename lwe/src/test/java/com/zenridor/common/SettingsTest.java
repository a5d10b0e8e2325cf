/*
 * Tests the Installer, LWEConfUtils's editing of the default_options line in the conf file, the
 * scale derived from the font size, and LWEProperties saving and its recent-file list. These tests
 * write the real conf and ini files, so the EtcFiles rule restores both after each one. The static
 * properties cache of LWEConfUtils is cleared where a test needs values read from the file again.
 */
package com.zenridor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.openide.util.NbPreferences;

public class SettingsTest {

    /**
     * Reads the conf and ini bytes before each test and writes them back afterwards, even when the
     * test fails.
     */
    @Rule
    public EtcFiles etc = new EtcFiles();

    /** J1: a start sets the proxy type, an exit carries the zoom from the ini to the conf file. */
    @Test
    public void installerSetsProxyTypeAndKeepsFontSizeOnClose() throws Exception {
        new Installer().restored();
        // The proxy type is checked in the NetBeans core preference node, with 0 as the fallback
        // when the key is absent.
        assertEquals(2, NbPreferences.root().node("org/netbeans/core").getInt("proxyType", 0));

        LWEProperties.getInstance().setProperty(LWEConstants.FONT_SIZE_KEY, "20");
        // close() writes the property's font size to the ini as --fontsize=20. In the conf it
        // becomes --fontsize 20, followed by the language option in order.
        new Installer().close();
        assertTrue(EtcFiles.read(EtcFiles.ini()).contains("--fontsize=20"));
        assertTrue(EtcFiles.read(EtcFiles.conf()).contains(" --fontsize 20 -J-Duser.language="));
    }

    @Test
    public void defaultOptionsAreEditedInPlaceOrAppended() throws Exception {
        // COUNTRY_KEY is stored as -J-Duser.country. The encoding option is new to the line, so it
        // is appended just before the closing quote.
        LWEConfUtils.storeProperty2DefaultOptions(LWEConstants.COUNTRY_KEY, "GB");
        LWEConfUtils.storeProperty2DefaultOptions("-J-Dfile.encoding", "UTF-8");
        LWEConfUtils.storeProperty2DefaultOptions(LWEConstants.FONT_SIZE_KEY, "16");
        String options = EtcFiles.read(EtcFiles.conf());
        assertTrue(options, options.contains("--fontsize 16 -J-Duser.language=en -J-Duser.country=GB -J-Dfile.encoding=UTF-8\""));
        // The locale is read back from the language and country options just written.
        assertEquals(new Locale("en", "GB"), LWEConfUtils.getLocale());
    }

    /** Only the option's own value changes; a conf file that can't be read stays as it is. */
    @Test
    public void editingAnOptionLeavesTheRestOfTheFile() throws Exception {
        // The unrelated -J-Dlwe.size=12 also holds the text 12, and must keep it when the font
        // size changes.
        String line = "default_options=\"--fontsize 12 -J-Duser.language=en -J-Duser.country=US -J-Dlwe.size=12\"";
        Files.write(EtcFiles.conf(), ("# conf\n" + line + "\n").getBytes("UTF-8"));
        LWEConfUtils.storeProperty2DefaultOptions(LWEConstants.FONT_SIZE_KEY, "16");
        assertEquals("# conf\n" + line.replace("--fontsize 12", "--fontsize 16") + "\n", EtcFiles.read(EtcFiles.conf()));

        // The single ISO-8859-1 byte for é is not valid UTF-8. The file cannot be read as UTF-8,
        // so its bytes must come out unchanged.
        byte[] latin1 = ("# conf \u00e9\n" + line + "\n").getBytes("ISO-8859-1");
        Files.write(EtcFiles.conf(), latin1);
        LWEConfUtils.storeProperty2DefaultOptions(LWEConstants.FONT_SIZE_KEY, "20");
        assertArrayEquals(latin1, Files.readAllBytes(EtcFiles.conf()));
    }

    /** Options missing from the conf file give no font size and the default locale. */
    @Test
    public void missingOptionsAreNotReadFromElsewhere() throws Exception {
        Files.write(EtcFiles.conf(), "default_options=\"-J-Xms24m\"\n".getBytes("UTF-8"));
        // Clears the private static cache, so the values come from the file just written rather
        // than from earlier tests.
        Field cache = LWEConfUtils.class.getDeclaredField("properties");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        assertNull(LWEConfUtils.getFontSize());
        // With no font size, the scale is 100.
        assertEquals("100", LWECommonUtils.getScale());
        assertEquals(Locale.getDefault(), LWEConfUtils.getLocale());
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A relative file name not on the classpath is saved under that name. */
    @Test
    public void propertiesSaveToANewRelativeFile() throws Exception {
        // The nanoTime suffix gives a folder that does not exist yet, so the save has to create
        // the file under its relative name.
        File file = new File("target/saved-" + System.nanoTime() + "/new.properties");
        Properties props = new Properties();
        props.setProperty("company", "x");
        LWEProperties.getInstance().saveProperties(props, file.getPath());
        assertEquals(props, LWEProperties.getProperties(file.getAbsolutePath()));
        file.delete();
        file.getParentFile().delete();
    }

    @Test
    public void scaleFollowsTheFontSize() throws Exception {
        // Pairs of font size and expected scale. 14, which sits between the listed sizes, gives
        // 100.
        String[][] sizes = { { "12", "100" }, { "16", "120" }, { "20", "150" }, { "14", "100" } };
        for (String[] size : sizes) {
            LWEConfUtils.storeProperty2DefaultOptions(LWEConstants.FONT_SIZE_KEY, size[0]);
            assertEquals(size[1], LWECommonUtils.getScale());
        }
    }

    @Test
    public void recentFileNamesMoveToTheFront() {
        LWEProperties props = LWEProperties.getInstance();
        Properties saved = props.getProperties();
        try {
            // Starts from an empty set of properties, so the list begins empty; the finally block
            // puts the saved ones back.
            props.setProperties(new Properties());
            props.sortFilenames("a");
            props.sortFilenames("b");
            // Newest first: after a, b and c the order is c, b, a. There are fewer than four
            // entries, so nothing drops out and the result is null.
            assertNull(props.sortFilenames("c"));
            assertEquals("c", props.getProperty("file1"));
            assertEquals("b", props.getProperty("file2"));
            assertEquals("a", props.getProperty("file3"));
            // an entry already listed moves to the front without a duplicate
            props.sortFilenames("a");
            assertEquals("a", props.getProperty("file1"));
            assertEquals("c", props.getProperty("file2"));
            assertEquals("b", props.getProperty("file3"));
            assertNull(props.getProperty("file4"));
            props.sortFilenames("d");
            // a full list hands back what falls out of file4
            assertEquals("b", props.sortFilenames("e"));
            assertEquals("c", props.getProperty("file4"));
        } finally {
            props.setProperties(saved);
        }
    }
}
