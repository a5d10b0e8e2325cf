/*
 * Base for classes that keep one XML file in memory as a dom4j Document. The subclass supplies the
 * file path and a way to build a fresh document. This class reads the file into fDocument and
 * writes a document back. refrehDocument replaces fDocument with a new read, discarding in-memory
 * changes that have not been written.
 */
package com.zenridor.libs;

import java.io.FileOutputStream;
import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public abstract class LogoXMLHandler {

    protected Document fDocument;

    protected void refrehDocument() {
        fDocument = readXML();
    }

    /**
     * Overwrites the file at getPath() with pretty-printed output; an IOException is printed and
     * not passed on to the caller.
     */
    protected void writeXML(Document document) {
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF8");
        try {
            XMLWriter writer = new XMLWriter(new FileOutputStream(getPath()), format);
            writer.write(document);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Keeps the parser from resolving external entities and DTDs
    protected static void disableExternalEntities(SAXReader reader) {
        // A SAXException from a parser that does not know one of these features is printed, and
        // the read goes on.
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    protected Document readXML() {
        SAXReader reader = new SAXReader();
        disableExternalEntities(reader);
        fDocument = DocumentHelper.createDocument();
        try {
            // A plain path that fails to resolve is retried as a file URL; if both reads fail,
            // this base version returns null, so callers must check for it.
            fDocument = reader.read(getPath());
        } catch (Exception e) {
            try {
                fDocument = reader.read("file:///" + getPath());
            } catch (Exception ex) {
                fDocument = null;
            }
        }
        return fDocument;
    }

    /**
     * Location that readXML reads and writeXML overwrites.
     */
    protected abstract String getPath();

    /**
     * Builds a new document when none can be read; this class never calls it, and only
     * LogoXMLProperties.readXML does.
     */
    protected abstract Document createDocument();
}
