package com.zenridor.core.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.DialogDescriptor;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

/**
 * Shows an AbstractDataPanel and runs its hooks: its fields are loaded when the descriptor is
 * made, OK stores them through okPressed once checkFieldContents accepts them (else the dialog
 * stays open), Cancel runs cancelPressed and closing the window runs closePressed. The given
 * button listener is told after the hook.
 */
public class LWEDialogDescriptor extends DialogDescriptor implements ActionListener, PropertyChangeListener {

    private final AbstractDataPanel panel;
    private final ActionListener buttonListener;

    public LWEDialogDescriptor(AbstractDataPanel panel, String title, boolean modal, int optionType,
            Object initialValue, int align, HelpCtx helpCtx, ActionListener buttonListener) {
        super(panel, title, modal, optionType, initialValue, align, helpCtx, null);
        this.panel = panel;
        this.buttonListener = buttonListener;
        init();
    }

    public LWEDialogDescriptor(AbstractDataPanel panel, String title, boolean modal, Object[] options,
            Object initialValue, int align, HelpCtx helpCtx, ActionListener buttonListener) {
        super(panel, title, modal, options, initialValue, align, helpCtx, null);
        this.panel = panel;
        this.buttonListener = buttonListener;
        init();
    }

    private void init() {
        setButtonListener(this);
        addPropertyChangeListener(this);
        try {
            panel.loadFieldContents();
        } catch (java.lang.Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object option = e.getSource();
        // The dialog closes after this call unless the pressed option is left out of the closing
        // options.
        setClosingOptions(null);
        if (OK_OPTION.equals(option)) {
            if (!panel.checkFieldContents()) {
                setClosingOptions(new Object[] { CANCEL_OPTION });
                return;
            }
            panel.okPressed();
        } else if (CANCEL_OPTION.equals(option)) {
            panel.cancelPressed();
        }
        if (buttonListener != null) {
            buttonListener.actionPerformed(e);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (PROP_VALUE.equals(evt.getPropertyName()) && CLOSED_OPTION.equals(evt.getNewValue())) {
            panel.closePressed();
        }
    }
}
