package com.zenridor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.openide.util.NbPreferences;

public class SettingsTest {

    @Rule
    public EtcFiles etc = new EtcFiles();

    /** J1: a start sets the proxy type, an exit carries the zoom from the ini to the conf file. */
    @Test
    public void installerSetsProxyTypeAndKeepsFontSizeOnClose() throws Exception {
        new Installer().restored();
        assertEquals(2, NbPreferences.root().node("org/netbeans/core").getInt("proxyType", 0));

        LWEProperties.getInstance().setProperty(LWEConstants.FONT_SIZE_KEY, "20");
        new Installer().close();
        assertTrue(EtcFiles.read(EtcFiles.ini()).contains("--fontsize=20"));
        assertTrue(EtcFiles.read(EtcFiles.conf()).contains(" --fontsize 20 -J-Duser.language="));
    }

    @Test
    public void defaultOptionsAreEditedInPlaceOrAppended() throws Exception {
        LWEConfUtils.storeProperty2DefaultOptions(LWEConstants.COUNTRY_KEY, "GB");
        LWEConfUtils.storeProperty2DefaultOptions("-J-Dfile.encoding", "UTF-8");
        LWEConfUtils.storeProperty2DefaultOptions(LWEConstants.FONT_SIZE_KEY, "16");
        String options = EtcFiles.read(EtcFiles.conf());
        assertTrue(options, options.contains("--fontsize 16 -J-Duser.language=en -J-Duser.country=GB -J-Dfile.encoding=UTF-8\""));
        assertEquals(new Locale("en", "GB"), LWEConfUtils.getLocale());
    }

    @Test
    public void scaleFollowsTheFontSize() throws Exception {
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
            props.setProperties(new Properties());
            props.sortFilenames("a");
            props.sortFilenames("b");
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
