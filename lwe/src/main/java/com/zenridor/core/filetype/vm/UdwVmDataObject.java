/*
 * Registers files with the vm extension as the text/x-udw-vm type and represents each one as a
 * data object whose node presents it as the tag table. The node delegate is a VTNode that shares
 * this object's cookie-set lookup, wrapped in a FilterNode and labelled with TAG. Renaming is
 * refused.
 */
package com.zenridor.core.filetype.vm;

import com.zenridor.common.LWEI18N;
import com.zenridor.core.filetype.vm.nodes.VTNode;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.MIMEResolver;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

@MIMEResolver.ExtensionRegistration(displayName = "#LBL_Udw_LOADER", mimeType = "text/x-udw-vm", extension = "vm")
@DataObject.Registration(displayName = "#LBL_Udw_LOADER", mimeType = "text/x-udw-vm")
public class UdwVmDataObject extends MultiDataObject {
    /**
     * Set to the primary file at construction; setFile replaces only this field, not the primary
     * file the loader knows.
     */
    private FileObject file;
    /**
     * Label read from the LWEI18N property i18n.PROJECTNODE_Tag, or Tag Table when that property
     * is absent; evaluated once when the class loads.
     */
    public static final String TAG = LWEI18N.getInstance().getProperty("i18n.PROJECTNODE_Tag", "Tag Table");


    public FileObject getFile() {
        return file;
    }

    public void setFile(FileObject file) {
        this.file = file;
    }

    public UdwVmDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        file = pf;
    }

    protected int associateLookup() {
        return 1;
    }

    protected Node createNodeDelegate() {
        VTNode node = new VTNode(this, getLookup());
        node.setDisplayName(TAG);
        return new FilterNode(node);
    }



    /**
     * The cookie set's lookup; createNodeDelegate passes this same lookup to VTNode, so cookies
     * added to the set are visible through both the data object and its node.
     */
    public Lookup getLookup() {
        return getCookieSet().getLookup();
    }

    public boolean isRenameAllowed(){
        return false;
    }

}
