package com.zenridor.core.project.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The content of project.udw: a project root with the project's name and a page element per
 * page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tProject", propOrder = {
    "name",
    "pages"
})
@XmlRootElement(name = "project")
public class TProjectObj {

    @XmlElement(required = true)
    protected String name;
    @XmlElement(name = "page")
    protected List<TPage> pages;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * The live list, made on first use.
     */
    public List<TPage> getPages() {
        if (pages == null) {
            pages = new ArrayList<TPage>();
        }
        return this.pages;
    }
}
