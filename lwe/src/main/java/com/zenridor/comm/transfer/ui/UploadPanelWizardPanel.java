package com.zenridor.comm.transfer.ui;

import com.zenridor.common.LWEI18N;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;

/**
 * The upload wizard's target page: an UploadPanel for the given target address. Reading the
 * settings loads the panel's fields, storing them stores the fields. The page is always valid;
 * the address is checked once the wizard is finished.
 */
public class UploadPanelWizardPanel implements WizardDescriptor.Panel<WizardDescriptor> {

    private final String remoteAddress;
    private UploadPanel component;

    public UploadPanelWizardPanel(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    @Override
    public UploadPanel getComponent() {
        if (component == null) {
            component = new UploadPanel(remoteAddress, this);
            component.setName(LWEI18N.getInstance().getProperty("i18n.UploadPanel.name", "Target Device"));
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor settings) {
        try {
            getComponent().loadFieldContents();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
        getComponent().storeFieldContents();
    }
}
