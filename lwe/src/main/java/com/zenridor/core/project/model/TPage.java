package com.zenridor.core.project.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A page of the project; its files are pageName.htm, pageName.html and pageName.cmp.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tPage")
public class TPage {

    @XmlElement(required = true)
    protected String pageName;

    public String getPageName() {
        return pageName;
    }
}
