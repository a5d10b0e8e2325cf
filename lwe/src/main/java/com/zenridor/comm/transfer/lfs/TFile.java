package com.zenridor.comm.transfer.lfs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A file element of the device's folder listing: its card path, size in bytes and last
 * modification, all as the listing's attribute text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "file")
public class TFile {

    @XmlAttribute
    protected String path;
    @XmlAttribute
    protected String size;
    @XmlAttribute
    protected String last_modified;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }
}
