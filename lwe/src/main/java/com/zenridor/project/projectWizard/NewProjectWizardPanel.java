package com.zenridor.project.projectWizard;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;

/**
 * Wizard page for a new project's name and location. It is valid while the visual reports no
 * error; setEnableFinish(false) keeps Finish off on this page, so the wizard goes on to the next.
 */
public class NewProjectWizardPanel implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    private final ChangeSupport changeSupport = new ChangeSupport(this);
    private NewProjectPanelVisual component;
    private WizardDescriptor wizard;
    private boolean enableFinish = true;

    @Override
    public NewProjectPanelVisual getComponent() {
        if (component == null) {
            component = new NewProjectPanelVisual(this);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings(WizardDescriptor settings) {
        wizard = settings;
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
    }

    /**
     * Shows the visual's error, if any, in the wizard.
     */
    @Override
    public boolean isValid() {
        String error = getComponent().check();
        if (wizard != null) {
            wizard.putProperty(WizardDescriptor.PROP_ERROR_MESSAGE, error);
        }
        return error == null;
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        changeSupport.addChangeListener(l);
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        changeSupport.removeChangeListener(l);
    }

    void fireChange() {
        changeSupport.fireChange();
    }

    public void setEnableFinish(boolean enableFinish) {
        this.enableFinish = enableFinish;
    }

    @Override
    public boolean isFinishPanel() {
        return enableFinish;
    }
}
