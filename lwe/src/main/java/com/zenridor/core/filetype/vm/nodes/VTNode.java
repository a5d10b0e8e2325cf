package com.zenridor.core.filetype.vm.nodes;

import com.zenridor.core.filetype.vm.UdwVmDataObject;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.util.Lookup;

/**
 * The node of a tag table file.
 */
public class VTNode extends DataNode {

    public VTNode(UdwVmDataObject obj, Lookup lookup) {
        super(obj, Children.LEAF, lookup);
    }
}
