package com.zenridor.comm.transfer.lfs;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the package-private files and dirs lists directly, not the getters;
 * the empty propOrder leaves element order unspecified.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
@XmlType(name = "dirs", propOrder = {})
public class LFSProjectDir
{
    /**
     * @return the files
     */
    public List<TFile> getFiles()
    {
        return files;
    }

    /**
     * @param files the files to set
     */
    public void setFiles(List<TFile> files)
    {
        this.files = files;
    }

    /**
     * @return the dirs
     */
    public List<TDir> getDirs()
    {
        return dirs;
    }

    /**
     * @param dirs the dirs to set
     */
    public void setDirs(List<TDir> dirs)
    {
        this.dirs = dirs;
    }

    List<TFile> files;
    List<TDir> dirs;
}
