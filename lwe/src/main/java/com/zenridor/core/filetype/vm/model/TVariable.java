/*
 * Holds one variable of the tag table, bound by JAXB through its fields, so the getters and
 * setters play no part in the mapping. Elements are written in propOrder order (id, name,
 * dataType, blockType, blockNum, type, length), and every one is marked required. Each of the four
 * TType members carries a displayed value plus a resolved realvalue attribute.
 */
package com.zenridor.core.filetype.vm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVariable", propOrder = {
    "id",
    "name",
    "dataType",
    "blockType",
    "blockNum",
    "type",
    "length"
})
public class TVariable {

    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String name;
    // Neither filled by ConverterUtil.arrayToList nor emitted by listToArray, so beans built from
    // rows leave it null.
    @XmlElement(required = true)
    protected String dataType;
    @XmlElement(required = true)
    protected TType blockType;
    @XmlElement(required = true)
    protected TType blockNum;
    // Holds the access mode string; ConverterUtil derives its realvalue through
    // DataBindingUtils.getTypeByAccessMode.
    @XmlElement(required = true)
    protected TType type;
    @XmlElement(required = true)
    protected TType length;


    public String getId() {
        return id;
    }


    public void setId(String value) {
        this.id = value;
    }


    public String getName() {
        return name;
    }


    public void setName(String value) {
        this.name = value;
    }


    public String getDataType() {
        return dataType;
    }


    public void setDataType(String value) {
        this.dataType = value;
    }


    public TType getBlockType() {
        return blockType;
    }


    public void setBlockType(TType value) {
        this.blockType = value;
    }


    public TType getBlockNum() {
        return blockNum;
    }


    public void setBlockNum(TType value) {
        this.blockNum = value;
    }


    public TType getType() {
        return type;
    }


    public void setType(TType value) {
        this.type = value;
    }


    public TType getLength() {
        return length;
    }


    public void setLength(TType value) {
        this.length = value;
    }

}
