/*
 * Stores application properties, here the list of saved IP configurations and the selected one, in
 * an XML file with a "properties" root. getInstance creates the single instance on first use and
 * re-reads the file on every call, so each caller starts from the file's current content.
 * storeIPAddress rewrites the "ipaddresses" element and saves at once, while getIPAddress and
 * getSelectedIPIndex only read the in-memory document. The overridden readXML builds and saves an
 * empty document when the file cannot be read, so fDocument does not end up null.
 */
package com.zenridor.libs;

import com.zenridor.common.IPConfig;
import com.zenridor.common.LWECommonUtils;

import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public final class LogoXMLProperties extends LogoXMLHandler {

    private static LogoXMLProperties fSingletonInstance = null;

    public static LogoXMLProperties getInstance() {
        if (fSingletonInstance == null) {
            fSingletonInstance = new LogoXMLProperties();
        }
        fSingletonInstance.refrehDocument();
        return fSingletonInstance;
    }

    @Override
    protected Document createDocument() {
        // Also writes the empty document to disk, so the file exists at the next read.
        Document document = DocumentHelper.createDocument();
        document.addElement("properties");
        writeXML(document);
        return document;
    }

    @Override
    protected String getPath() {
        // Appends ".properties" directly to the returned etc path, with no separator added.
        return LWECommonUtils.getEtcPath() + ".properties";
    }

    public void storeIPAddress(Vector<IPConfig> ipConfigs, int selectionIndex) {
        // Drops the old element first so that repeated saves replace entries instead of adding to
        // them.
        if (fDocument.getRootElement().element("ipaddresses") != null) {
            fDocument.getRootElement().remove(fDocument.getRootElement().element("ipaddresses"));
        }
        // A null or empty list leaves no "ipaddresses" element at all, so getSelectedIPIndex then
        // returns -1.
        if (ipConfigs == null || ipConfigs.size() == 0) {
            writeXML(fDocument);
            return;
        }
        Element parent = fDocument.getRootElement().addElement("ipaddresses");
        // selectionIndex is stored as given, without a check against the list size.
        parent.addAttribute("selectedindex", String.valueOf(selectionIndex));
        for (IPConfig ipConfig : ipConfigs) {
            Element entryElement = parent.addElement("ipaddressentry");
            entryElement.addAttribute("name", ipConfig.name);
            entryElement.addAttribute("ip", ipConfig.ip);
            entryElement.addAttribute("mask", ipConfig.mask);
            // The gateway is kept under the attribute name "gate", which getIPAddress reads back.
            entryElement.addAttribute("gate", ipConfig.gateway);
        }
        writeXML(fDocument);
    }

    public Vector<IPConfig> getIPAddress() {
        Vector<IPConfig> ipConfigs = new Vector<IPConfig>();
        Element ipAddressRoot = fDocument.getRootElement().element("ipaddresses");
        if (ipAddressRoot != null) {
            // Entries come back in document order, which is the order storeIPAddress wrote them; a
            // missing attribute leaves the matching field null.
            Iterator ipaddressElements = ipAddressRoot.elementIterator("ipaddressentry");
            while (ipaddressElements.hasNext()) {
                IPConfig ipConfig = new IPConfig();
                Element ipaddress = (Element) ipaddressElements.next();
                ipConfig.name = ipaddress.attributeValue("name");
                ipConfig.ip = ipaddress.attributeValue("ip");
                ipConfig.mask = ipaddress.attributeValue("mask");
                ipConfig.gateway = ipaddress.attributeValue("gate");
                ipConfigs.add(ipConfig);
            }
        }
        return ipConfigs;
    }

    public int getSelectedIPIndex() {
        // -1 means no selection when no "ipaddresses" element exists.
        int ret = -1;
        Element ipRoot = fDocument.getRootElement().element("ipaddresses");
        if (ipRoot != null) {
            try {
                // A missing or non-numeric attribute makes Integer.valueOf throw; the exception is
                // printed and -1 is returned.
                ret = Integer.valueOf(ipRoot.attributeValue("selectedindex"));
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected Document readXML() {
        SAXReader reader = new SAXReader();
        disableExternalEntities(reader);
        fDocument = DocumentHelper.createDocument();
        try {
            fDocument = reader.read(getPath());
        } catch (Exception e) {
            try {
                fDocument = reader.read("file:///" + getPath());
            } catch (Exception ex) {
                // Reached only after both the plain path and the file URL fail; a file that exists
                // but is not valid XML is also replaced this way, and its content is overwritten
                // on disk.
                fDocument = createDocument();
            }
        }
        return fDocument;
    }
}
