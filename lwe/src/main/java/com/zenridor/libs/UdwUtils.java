package com.zenridor.libs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;

public class UdwUtils {

    /**
     * The activated window when it is one of the program's editors, else null.
     */
    public static TopComponent getCurrentEditor() {
        TopComponent activated = TopComponent.getRegistry().getActivated();
        return activated instanceof UdwpTopComponent ? activated : null;
    }

    /**
     * Writes the document to the file as UTF-8; a failure is printed.
     */
    public static void persistenceXmlFile(String path, Document document) {
        try (OutputStream out = new FileOutputStream(path)) {
            XMLUtil.write(document, out, "UTF-8");
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
