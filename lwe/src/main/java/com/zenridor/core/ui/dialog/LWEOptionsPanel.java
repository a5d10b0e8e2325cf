/*
 * Stacks the language panel and the scale panel into one options page and forwards the dialog's
 * actions to them. loadFieldContents and checkChanged simply ask both sub panels.
 * storeFieldContents calls each sub panel's store directly and records whether the writes
 * succeeded in isOptionsChanged, which a caller can read after OK. Cancel and close store nothing.
 */
package com.zenridor.core.ui.dialog;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;

import org.openide.util.Exceptions;

public final class LWEOptionsPanel extends AbstractDataPanel {	
        
    public LWEOptionsPanel() {
        initComponents();
         
        try {
            loadFieldContents();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void initComponents() {     
        scalePanel =  new LWEOptionsScalePanel();
        languagePanel =  new LWEOptionsLanguagePanel(); 
        setPreferredSize(new Dimension(400, 220));  
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createRigidArea(new Dimension(10, 10)));
        add(languagePanel);      
        add(Box.createRigidArea(new Dimension(10, 10)));
        add(scalePanel);
        add(Box.createRigidArea(new Dimension(10, 10)));
    }
    
    @Override
    public void loadFieldContents() throws Exception {
        languagePanel.loadFieldContents();
        scalePanel.loadFieldContents();   
    }

    @Override
    public void okPressed() {
        // When nothing has changed, the store is skipped and isOptionsChanged keeps its previous
        // value.
        if (checkChanged()) {
            storeFieldContents();
        }
    }

    @Override
    public void cancelPressed() {
        // options dialog canceled in the middle process of option changing.
    }

    @Override
    public void closePressed() {          
    }

    @Override
    public boolean checkChanged() {
        // checks whether any of the sub panels has been changed
        return languagePanel.checkChanged() || scalePanel.checkChanged();
    }

    @Override
    protected boolean storeFieldContents() {
        // stores the changed sub panels; the scale is only stored after a successful language store
        boolean successLocal = false;
        boolean successScale = false;
        // Both flags are read before any store, because storing the language updates its
        // remembered locale and would turn its checkChanged to false.
        boolean isLanguageChanged = languagePanel.checkChanged();
        boolean isScaleChanged = scalePanel.checkChanged();
        if (isLanguageChanged && isScaleChanged) {
            successLocal = languagePanel.storeFieldContents();
            if (successLocal) {
                successScale = scalePanel.storeFieldContents();
            }
            // Example: if the language is stored but the scale save fails, the result is true &&
            // false, which gives false.
            isOptionsChanged = successLocal && successScale;
        } else if (isLanguageChanged) {
            successLocal = languagePanel.storeFieldContents();
            isOptionsChanged = successLocal;
        } else if (isScaleChanged){
            successScale = scalePanel.storeFieldContents();
            isOptionsChanged = successScale;
        }
        // When neither sub panel changed, no branch runs, and the flag from the last call is
        // returned.
        return isOptionsChanged;
    }
    
    public boolean isOptionsChanged() {
        return isOptionsChanged;
    }
      
    private LWEOptionsLanguagePanel languagePanel;
    private LWEOptionsScalePanel scalePanel;
    /**
     * Set only by storeFieldContents. It starts false and stays false until a store succeeds.
     */
    private boolean isOptionsChanged = false;
}
