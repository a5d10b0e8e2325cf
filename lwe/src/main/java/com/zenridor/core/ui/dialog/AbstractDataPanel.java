package com.zenridor.core.ui.dialog;

import javax.swing.JPanel;

/**
 * Base for option panels. Every button hook stores the field contents by default, so a subclass
 * that must discard input on cancel or close has to override that hook.
 */
public abstract class AbstractDataPanel extends JPanel {

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    public boolean checkChanged() {
        return true;
    }

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    public boolean checkFieldContents() {
        return true;
    }

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    public void loadFieldContents() throws Exception {

    }

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    public void yesPressed() {
        storeFieldContents();
    }

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    public void okPressed() {
        storeFieldContents();
    }

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    public void noPressed() {
        storeFieldContents();
    }

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    public void cancelPressed() {
        storeFieldContents();
    }

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    public void closePressed() {
        storeFieldContents();
    }

    /**
     * The Method defined by the concrete AbstractDataPanel Implementation
     */
    protected boolean storeFieldContents() {
        return true;
    }

    @Override
    public String toString() {
        // Gives the class name, "@", and the hash code in decimal rather than hex, followed by a
        // newline.
        return new StringBuffer(this.getClass().getName()).append("@").append(this.hashCode()).append("\n").toString();
    }
}
