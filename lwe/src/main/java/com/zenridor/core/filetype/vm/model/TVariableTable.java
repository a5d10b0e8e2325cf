package com.zenridor.core.filetype.vm.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The variables of a tag table file, written as variable elements under a variableTable root.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tVariableTable", propOrder = {
    "variable"
})
@XmlRootElement(name = "variableTable")
public class TVariableTable {

    protected List<TVariable> variable;

    /**
     * The live list, made on first use.
     */
    public List<TVariable> getVariable() {
        if (variable == null) {
            variable = new ArrayList<TVariable>();
        }
        return this.variable;
    }
}
