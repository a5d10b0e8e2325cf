/*
 * Checks that UdwLocalFileSystem makes a temporary file as a data file directly inside its temp
 * folder. Asking for one under a file instead of a folder must fail with an IOException carrying a
 * fixed message.
 */
package com.zenridor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.openide.filesystems.FileObject;

public class UdwLocalFileSystemTest {

    @Test
    public void tempFilesAreMadeInTheTempFolderOnly() throws Exception {
        UdwLocalFileSystem fs = new UdwLocalFileSystem();
        FileObject folder = fs.getTempFolder();
        FileObject temp = fs.createTempFile(folder, "lwe", ".tmp", true);
        assertTrue(temp.isData());
        assertEquals(folder, temp.getParent());
        try {
            fs.createTempFile(temp, "lwe", ".tmp", true);
            fail("a file is no parent");
        } catch (IOException e) {
            assertEquals("Cannot create temporary file", e.getMessage());
        }
    }
}
