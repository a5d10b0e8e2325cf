/*
 * Base for editor windows on one DataObject. Each instance owns a UdwLookup and its own undo
 * history, and subclasses supply the data object and the save logic. The window is never persisted
 * between sessions. UDWSavable calls back into getUdwLkp, dataObj and saveImpl, and updateTitle
 * builds an HTML title that marks unsaved changes.
 */
package com.zenridor.libs;

import com.zenridor.libs.eventbus.UdwLookup;

import java.util.ResourceBundle;

import org.netbeans.api.visual.graph.GraphScene;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.UndoRedo;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.windows.CloneableTopComponent;

public abstract class UdwpTopComponent extends CloneableTopComponent implements UndoRedo.Provider {

    protected ResourceBundle bundle = NbBundle.getBundle(UdwpTopComponent.class);
    protected final UdwLookup udwLkp = UdwLookup.create();
    /**
     * Comes from a fresh provider per window, so undo and redo in one window never touch another
     * window's edits; getUndoRedo is final, so subclasses always expose this one.
     */
    protected final UndoRedo undoRedo = PageUndoRedoProvider.create().getUndoRedo();
    /**
     * Shares its name with the abstract saveImpl() method; UDWSavable.handleSave calls the method,
     * not this field.
     */
    protected AbstractSavable saveImpl;

    public abstract DataObject dataObj();

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    public final UdwLookup getUdwLkp() {
        return udwLkp;
    }

    protected final void updateDisplayName() {
        setDisplayName(dataObj().getName());
    }

    public abstract void saveImpl();

    /**
     * Accepts every save by default; subclasses override it to reject one.
     */
    protected boolean validateBeforeSave() {
        return true;
    }

    private void popup() {
        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message("Validatoin failed", NotifyDescriptor.ERROR_MESSAGE));
    }

    /**
     * Null by default; only subclasses that have a graph scene return one.
     */
    public GraphScene getScene() {
        return null;
    }

    public String updateTitle(boolean isModify) {
        String name = dataObj().getNodeDelegate().getDisplayName();
        // For example, "main" gives "<html><b> *main</b>" when modified and "<html>main" when not.
        return annotateName(name, isModify);
    }

    private String annotateName(String label, boolean isModify) {
        if (isModify) {
            label = "<b> *" + label + "</b>";
        }
        return "<html>" + label;
    }

    @Override
    public final UndoRedo getUndoRedo() {
        return undoRedo;
    }

}
