/*
 * Offers three radio buttons for the font size and saves the chosen value as the --fontsize
 * property in LWEProperties. The constructor reads the original font size, builds the buttons, and
 * lets loadFieldContents select the matching one, turning unknown values into the first constant.
 * checkChanged compares the selection with that value, and storeFieldContents writes only when
 * they differ. A failed save shows a warning and returns false, and cancel and close store
 * nothing.
 */
package com.zenridor.core.ui.dialog;

import com.zenridor.common.LWEConstants;
import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEProperties;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public final class LWEOptionsScalePanel extends AbstractDataPanel {

    public LWEOptionsScalePanel() {
        // scaleValue must be set before loadFieldContents, which selects a button from it.
        // Exceptions from loading are only printed, so the panel still opens.
        scaleValue = LWEProperties.getInstance().getOriginalFontSize();
        initComponents();

        try {
            loadFieldContents();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void initComponents() {
        scaleBtnGroup = new ButtonGroup();
        rBtnScale100 = new JRadioButton();
        rBtnScale120 = new JRadioButton();
        rBtnScale150 = new JRadioButton();
        scaleBtnGroup.add(rBtnScale100);
        scaleBtnGroup.add(rBtnScale120);
        scaleBtnGroup.add(rBtnScale150);
        String scaleBoderTitle = LWEI18N.getInstance().getProperty("i18n.panel.options.scale.border.title", "Zoom");
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(
            BorderFactory.createTitledBorder(scaleBoderTitle), scaleBoderTitle)));
        // Mnemonics turns a marked character in each bundle text into the button's keyboard
        // mnemonic. The border title instead comes from LWEI18N with a fallback.
        Mnemonics.setLocalizedText(rBtnScale100, NbBundle.getMessage(LWEOptionsScalePanel.class, "LWEOptionsScalePanel.rBtnScale100.text")); // NOI18N
        Mnemonics.setLocalizedText(rBtnScale120, NbBundle.getMessage(LWEOptionsScalePanel.class, "LWEOptionsScalePanel.rBtnScale120.text")); // NOI18N
        Mnemonics.setLocalizedText(rBtnScale150, NbBundle.getMessage(LWEOptionsScalePanel.class, "LWEOptionsScalePanel.rBtnScale150.text")); // NOI18N

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createRigidArea(new Dimension(10, 10)));
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        centerPanel.add(rBtnScale100);
        centerPanel.add(rBtnScale120);
        centerPanel.add(rBtnScale150);
        add(centerPanel);
        add(Box.createRigidArea(new Dimension(10, 10)));
    }

    @Override
    public void loadFieldContents() throws Exception {
        // A null or unrecognised value is treated as FONT_SIZE_VALUE_100 and written back to
        // scaleValue. checkChanged then compares against that constant, so leaving the first
        // button selected counts as no change.
        if (scaleValue == null) {
            rBtnScale100.setSelected(true);
            scaleValue = LWEConstants.FONT_SIZE_VALUE_100;
        } else if (LWEConstants.FONT_SIZE_VALUE_100.equals(scaleValue)) {
            rBtnScale100.setSelected(true);
        } else if (LWEConstants.FONT_SIZE_VALUE_120.equals(scaleValue)) {
            rBtnScale120.setSelected(true);
        } else if (LWEConstants.FONT_SIZE_VALUE_150.equals(scaleValue)) {
            rBtnScale150.setSelected(true);
        } else {
            // for validation or error
            rBtnScale100.setSelected(true);
            scaleValue = LWEConstants.FONT_SIZE_VALUE_100;
        }
    }

    @Override
    public void okPressed() {
        storeFieldContents();
    }

    @Override
    public void cancelPressed() {
        // options dialog canceled in the middle process of scale option changing.
    }

    @Override
    public void closePressed() {
    }

    @Override
    public boolean checkChanged() {
        // checks whether the selected scale differs from the current font size
        boolean scaleChanged = false;
        // Example: with scaleValue equal to FONT_SIZE_VALUE_100 and the second button selected,
        // the method returns true. If no button is selected, the result stays false.
        if (rBtnScale100.isSelected()) {
            if (!LWEConstants.FONT_SIZE_VALUE_100.equals(scaleValue)) {
                scaleChanged = true;
            }
        } else if (rBtnScale120.isSelected()) {
            if (!LWEConstants.FONT_SIZE_VALUE_120.equals(scaleValue)) {
                scaleChanged = true;
            }
        } else if (rBtnScale150.isSelected()) {
            if (!LWEConstants.FONT_SIZE_VALUE_150.equals(scaleValue)) {
                scaleChanged = true;
            }
        }
        return scaleChanged;
    }

    @Override
    protected boolean storeFieldContents() {
        // stores the font size of the selected scale if it has changed
        boolean success = false;
        // Returns false both when the selection is unchanged and when the save failed.
        if (checkChanged()) {
            if (rBtnScale100.isSelected()) {
                success = storeScaleValue(LWEConstants.FONT_SIZE_VALUE_100);
            } else if (rBtnScale120.isSelected()) {
                success = storeScaleValue(LWEConstants.FONT_SIZE_VALUE_120);
            } else if (rBtnScale150.isSelected()) {
                success = storeScaleValue(LWEConstants.FONT_SIZE_VALUE_150);
            }
        }
        return success;
    }

    /**
     * The parameter shadows the scaleValue field, and only the parameter is written. The field
     * keeps the value read at construction, and checkChanged goes on comparing against it.
     */
    private boolean storeScaleValue(String scaleValue) {
        LWEProperties.getInstance().setProperty("--fontsize", scaleValue);
        try {
            LWEProperties.getInstance().saveProperties();
            return true;
        } catch (FileNotFoundException exp) {
            if (System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(
			LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.confirm.message.elevation"),
						NotifyDescriptor.WARNING_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            }
            return false;
        } catch (IOException ioException) {
            NotifyDescriptor nd = new NotifyDescriptor.Message(
		LWEI18N.getInstance().getProperty("i18n.action.file.IOException"),
					NotifyDescriptor.WARNING_MESSAGE);
            DialogDisplayer.getDefault().notify(nd);
            return false;
        }
    }
    /**
     * Holds the font size read at construction, normalised by loadFieldContents; checkChanged
     * compares the selection with it.
     */
    private String scaleValue = null;
    private JRadioButton rBtnScale100;
    private JRadioButton rBtnScale120;
    private JRadioButton rBtnScale150;
    private ButtonGroup scaleBtnGroup;
}
