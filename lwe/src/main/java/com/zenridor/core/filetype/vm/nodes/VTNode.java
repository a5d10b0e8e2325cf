/*
 * Gives a tag table file a leaf node whose preferred action brings up the file's VmTopComponent
 * editor. It reuses an editor already open on the same data object, and makes a new one only when
 * none is found.
 */
package com.zenridor.core.filetype.vm.nodes;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.UdwVmDataObject;
import com.zenridor.core.filetype.vm.VmTopComponent;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * The node of a tag table file.
 */
public class VTNode extends DataNode {

    public VTNode(UdwVmDataObject obj, Lookup lookup) {
        // Children.LEAF gives the node no children, so the tree shows nothing to expand under it.
        super(obj, Children.LEAF, lookup);
    }

    /**
     * Opening the node shows the tag table's editor, the one already open if there is one.
     */
    @Override
    public Action getPreferredAction() {
        return new AbstractAction(LWEI18N.getInstance().getProperty("i18n.action.open.displayname", "Open")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Editors are matched by the identity of their data object, so a second editor is
                // never opened on a file that already has one.
                for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                    if (tc instanceof VmTopComponent && ((VmTopComponent) tc).dataObj() == getDataObject()) {
                        tc.requestActive();
                        return;
                    }
                }
                try {
                    // If VmTopComponent's constructor throws IOException, the failure is printed
                    // and no editor is opened.
                    VmTopComponent editor = new VmTopComponent((UdwVmDataObject) getDataObject());
                    editor.open();
                    editor.requestActive();
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        };
    }
}
