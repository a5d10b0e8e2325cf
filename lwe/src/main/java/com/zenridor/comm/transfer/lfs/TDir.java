package com.zenridor.comm.transfer.lfs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A dir element of the device's folder listing: the card path of a subfolder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dir")
public class TDir {

    @XmlAttribute
    protected String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
