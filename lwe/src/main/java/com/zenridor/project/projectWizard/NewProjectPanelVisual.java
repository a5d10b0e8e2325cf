/*
 * Builds the name and location page of the new project wizard: a name field, and a location field
 * with a Browse button that picks a folder, laid out in a two-row grid. Every edit to either field
 * calls NewProjectWizardPanel.fireChange, so the wizard checks again through check(), which
 * returns an error text or null. The project folder to be created is the location joined with the
 * name.
 */
package com.zenridor.project.projectWizard;

import com.zenridor.common.LWEI18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.netbeans.spi.project.ui.support.ProjectChooser;
import org.openide.awt.Mnemonics;

/**
 * The new project's name and the folder it goes into; the project folder is location/name.
 */
public class NewProjectPanelVisual extends JPanel implements DocumentListener {

    private final NewProjectWizardPanel panel;
    private final JTextField tfName = new JTextField(20);
    private final JTextField tfLocation = new JTextField(30);

    NewProjectPanelVisual(NewProjectWizardPanel panel) {
        this.panel = panel;
        setName(text("name", "Name and Location"));
        // The location starts at the projects folder that ProjectChooser reports.
        tfLocation.setText(ProjectChooser.getProjectsFolder().getAbsolutePath());
        tfName.getDocument().addDocumentListener(this);
        tfLocation.getDocument().addDocumentListener(this);
        JButton btnBrowse = new JButton();
        Mnemonics.setLocalizedText(btnBrowse, text("btnBrowse.text", "Br&owse..."));
        btnBrowse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The chooser opens at the location currently typed in the field.
                JFileChooser chooser = new JFileChooser(getProjectLocation());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(NewProjectPanelVisual.this) == JFileChooser.APPROVE_OPTION) {
                    // Setting the text fires the field's document events, so the page is checked
                    // again without any extra call.
                    tfLocation.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        setLayout(new GridBagLayout());
        addRow(0, label(text("lbName.text", "Project &Name:"), tfName), tfName, null);
        addRow(1, label(text("lbLocation.text", "Project &Location:"), tfLocation), tfLocation, btnBrowse);
    }

    private static String text(String key, String defaultText) {
        // The key gets a prefix, so "name" is looked up as "i18n.NewProjectPanelVisual.name".
        // defaultText is used when the key is not found.
        return LWEI18N.getInstance().getProperty("i18n.NewProjectPanelVisual." + key, defaultText);
    }

    private static JLabel label(String text, JTextField field) {
        JLabel label = new JLabel();
        // Mnemonics reads '&' as the mnemonic marker: "Project &Name:" shows "Project Name:" with
        // N as the mnemonic.
        Mnemonics.setLocalizedText(label, text);
        // setLabelFor makes the label's mnemonic move focus to its field.
        label.setLabelFor(field);
        return label;
    }

    private void addRow(int row, JLabel label, JTextField field, JButton button) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(10, 10, 0, 10);
        // Row 1 takes all the extra height, so both rows stay pressed to the top of the panel.
        gbc.weighty = row == 1 ? 1 : 0;
        add(label, gbc);
        // The label is added before these values change, so it neither stretches nor takes extra
        // width. Only the field gets weightx 1, and the button goes back to 0.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        add(field, gbc);
        gbc.weightx = 0;
        if (button != null) {
            add(button, gbc);
        }
    }

    public String getProjectName() {
        // Trimmed, so spaces typed around the name neither pass the check nor become part of the
        // folder name.
        return tfName.getText().trim();
    }

    public String getProjectLocation() {
        return tfLocation.getText().trim();
    }

    /**
     * The reason the name and location can't take the new project, or null when they can: the
     * location must be a folder, and the project folder in it new or empty.
     */
    String check() {
        // The name needs at least one character and none of / \ : * ? " < > |, and it may not be
        // dots only. So "my.app" passes, while "a/b", "" and ".." fail.
        if (!getProjectName().matches("[^/\\\\:*?\"<>|]+") || getProjectName().matches("\\.+")) {
            return text("error.name", "Project name is not valid.");
        }
        if (!new File(getProjectLocation()).isDirectory()) {
            return text("error.location", "Project location is not a folder.");
        }
        File folder = new File(getProjectLocation(), getProjectName());
        // list() returns null when the path is not a readable folder, so an existing plain file
        // with that name is refused. An empty folder is accepted.
        if (folder.exists() && (folder.list() == null || folder.list().length > 0)) {
            return text("error.folder", "Project folder already exists and is not empty.");
        }
        return null;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Each of the three document callbacks only asks the wizard panel to tell its listeners
        // that the page changed.
        panel.fireChange();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        panel.fireChange();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        panel.fireChange();
    }
}
