/*
 * JAXB registry for the variable model. It creates TVariable, TType and TVariableTable instances
 * and declares variableTable, in no namespace, as the element name that wraps a TVariableTable.
 */
package com.zenridor.core.filetype.vm.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private final static QName _VariableTable_QNAME = new QName("", "variableTable");
    public ObjectFactory() {}
    
    public TVariable createTVariable() {
        return new TVariable();
    }

    public TType createTType() {
        return new TType();
    }

    public TVariableTable createTVariableTable() {
        return new TVariableTable();
    }

    @XmlElementDecl(namespace = "", name = "variableTable")
    public JAXBElement<TVariableTable> createVariableTable(TVariableTable value) {
        // A null scope makes this a global declaration, so the wrapped table marshals as a
        // top-level variableTable element.
        return new JAXBElement<TVariableTable>(_VariableTable_QNAME, TVariableTable.class, null, value);
    }
}
