/*
 * A JAXB-bound pair of strings: value is written as the element's text and realvalue as its
 * required attribute, for example <blockType realvalue="R">B</blockType>. ConverterUtil fills
 * these with the raw row entry and its DataBindingUtils mapping.
 */
package com.zenridor.core.filetype.vm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tType", propOrder = {
    "value"
})
public class TType {

    @XmlValue
    protected String value;
    @XmlAttribute(required = true)
    protected String realvalue;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRealvalue() {
        return realvalue;
    }

    public void setRealvalue(String value) {
        this.realvalue = value;
    }
}
