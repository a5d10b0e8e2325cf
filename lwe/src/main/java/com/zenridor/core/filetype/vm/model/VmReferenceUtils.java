/*
 * Reads and writes the tag reference file that VmReference keeps in sync. Saving builds a DOM
 * document with a TagRef root, a PageRefs element, one PageVm per page with a page attribute, and
 * one TagComp per component with compId and tagId attributes, then hands it to UdwUtils for
 * writing. Loading parses the same layout with JDOM back into a map from page to component to tag.
 */
package com.zenridor.core.filetype.vm.model;

import com.zenridor.libs.UdwUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.openide.xml.XMLUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VmReferenceUtils {

    /**
     * Set by each save to the new document's root element; loading does not read it.
     */
    private static Node root;

    //element and attribute names of the tag reference xml
    private static final String ELEMENT_PAGE_REFS = "PageRefs";
    private static final String ELEMENT_TAG_REF = "TagRef";
    private static final String ELEMENT_PAGE_VM = "PageVm";
    private static final String ELEMENT_TAG_COMP = "TagComp";
    private static final String ATTRIBUTE_PAGE = "page";
    private static final String ATTRIBUTE_COMPID = "compId";
    private static final String ATTRIBUTE_TAGID = "tagId";

    public static void saveTagReferenceMapToXml(Map<String, Map<String, String>> vmRef, String filePath) {

        Document document = XMLUtil.createDocument(ELEMENT_TAG_REF, null, null, null);
        // Because no doctype is given, the document's first child is its TagRef root element.
        root = document.getFirstChild();
        Element pageRefs = document.createElement(ELEMENT_PAGE_REFS);
        // Example: {home={btn1=T3}} becomes a PageVm with page=home holding one TagComp with
        // compId=btn1 and tagId=T3. Each page's inner map must be non-null. An empty outer map
        // still writes an empty PageRefs element.
        for (String pageName : vmRef.keySet()) {
            Element pageVm = document.createElement(ELEMENT_PAGE_VM);
            pageVm.setAttribute(ATTRIBUTE_PAGE, pageName);
            Map<String, String> map = vmRef.get(pageName);
            for (String compId : map.keySet()) {
                Element tagComp = document.createElement(ELEMENT_TAG_COMP);
                tagComp.setAttribute(ATTRIBUTE_COMPID, compId);
                tagComp.setAttribute(ATTRIBUTE_TAGID, map.get(compId));
                pageVm.appendChild(tagComp);
            }
            pageRefs.appendChild(pageVm);
        }
        root.appendChild(pageRefs);

        UdwUtils.persistenceXmlFile(filePath, document);

    }

    public static Map getTagReferenceMapFromXml(File file) {
        Map<String, Map<String, String>> referMap = new HashMap<String, Map<String, String>>();

     SAXBuilder	builder = new SAXBuilder();
        // the tag reference file never carries a doctype, so refuse one to keep external entities out
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	org.jdom.Document	document = null;

	try
	{
			
			document = builder.build(file.getAbsoluteFile()); 
	}
	catch(JDOMException e){
		// Unreadable or malformed files print the message and give an empty map, which
		// getTagRefMap then rereads on its next call.
		System.err.println(e.getMessage());
                return referMap;
	}
	catch( IOException e){
		System.out.println(e.getMessage() );
                return referMap;
	}
        org.jdom.Element root=document.getRootElement();
        if (root.getChildren(ELEMENT_PAGE_REFS) == null || root.getChildren(ELEMENT_PAGE_REFS).isEmpty()) {
            return referMap;
        }
        // Only the first PageRefs element is read, and every child element under it is handled as
        // a PageVm whatever its name.
        org.jdom.Element pageRefs = (org.jdom.Element) root.getChildren(ELEMENT_PAGE_REFS).get(0);
        List<org.jdom.Element> pageVmList = pageRefs.getChildren();
        for (org.jdom.Element pageVm : pageVmList) { 
            Map<String, String> tagCompMap = getTagCompMapFromElement(pageVm);
            //pages without tag components are skipped
            if(null !=tagCompMap){
              // Each PageVm must carry a page attribute; without one, getAttribute returns null
              // and this throws NullPointerException. A repeated page name keeps the last entry.
              String pageName = pageVm.getAttribute(ATTRIBUTE_PAGE).getValue();
              referMap.put(pageName, tagCompMap);
            }
        }
        
        return referMap;
    }

    private static Map<String, String> getTagCompMapFromElement(org.jdom.Element pageVm) {
        // Returning null rather than an empty map is the signal the caller checks. Every TagComp
        // needs both attributes, and a repeated compId keeps the last tagId read.
        List<org.jdom.Element> tagCompList = pageVm.getChildren(ELEMENT_TAG_COMP);
        if (tagCompList == null || tagCompList.size() == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (org.jdom.Element tagComp : tagCompList) {
            String compId = tagComp.getAttribute(ATTRIBUTE_COMPID).getValue();
            String tagId = tagComp.getAttribute(ATTRIBUTE_TAGID).getValue();
            map.put(compId, tagId);
        }
        return map;
    }
    
}
