/*
 * Lets the user pick the application language with radio buttons and writes the choice as launcher
 * options. The constructor reads the current locale from LWEI18N, builds the buttons, then selects
 * the one matching that locale through loadFieldContents. checkChanged compares the selected
 * button with the remembered locale, and storeFieldContents writes only when they differ. After a
 * successful write it updates the remembered locale, so a second OK with the same selection writes
 * nothing. Cancel and close leave the stored options untouched, unlike the base class, which
 * stores on every button.
 */
package com.zenridor.core.ui.dialog;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEConfUtils;
import com.zenridor.common.LWEI18N;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;

public final class LWEOptionsLanguagePanel extends AbstractDataPanel {
  

    /**
     * The locale must be read before loadFieldContents runs, because that method selects a button
     * from it. A failure while loading is only printed, so the panel still opens.
     */
    public LWEOptionsLanguagePanel() {
        locale = LWEI18N.getInstance().getLocale();
        initComponents();

        try {
            loadFieldContents();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    private void initComponents() {
        // The three buttons share one ButtonGroup, so at most one of them is selected at a time.
        // Each label comes from LWEI18N with a built-in fallback text.
        languageBtnGroup = new ButtonGroup();
        rBtnEnglish = new JRadioButton();
        rBtnGerman = new JRadioButton();
        rBtnJapan = new JRadioButton();
        languageBtnGroup.add(rBtnEnglish);
        languageBtnGroup.add(rBtnGerman);
        languageBtnGroup.add(rBtnJapan);
        
        String languageBoderTitle = LWEI18N.getInstance().getProperty("i18n.panel.options.language.border.title", "Language");
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(languageBoderTitle),languageBoderTitle));
        
        String englishName = LWEI18N.getInstance().getProperty("i18n.panel.options.language.english.displayname", "English");
        rBtnEnglish.setText(englishName);
        
        String germanName = LWEI18N.getInstance().getProperty("i18n.panel.options.language.german.displayname", "Deutsch");
        rBtnGerman.setText(germanName);
        
        String japanName = LWEI18N.getInstance().getProperty("i18n.panel.options.language.japan.displayname", "日本語");
        rBtnJapan.setText(japanName);      
         
        // layout centerpanel content
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createRigidArea(new Dimension(10, 10)));
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        
        // Which buttons appear depends on the company name. One name shows English and German,
        // another also adds Japanese, and any other name adds no buttons to the center panel.
        if (LWECommonUtils.getCompanyName().equals("Siemens")) {
            centerPanel.add(rBtnEnglish);
            centerPanel.add(rBtnGerman);
        } else if (LWECommonUtils.getCompanyName().equals("Idec")) {
            centerPanel.add(rBtnEnglish);
            centerPanel.add(rBtnGerman);
            centerPanel.add(rBtnJapan);
        }          
        
        add(centerPanel);
        add(Box.createRigidArea(new Dimension(10, 10)));
    }
    
    @Override
    public void loadFieldContents() throws Exception {
        // A null or US locale selects English, and a German or Japanese locale selects that
        // button. Any other locale, for example French, selects nothing, so checkChanged reports
        // false until the user picks a button.
        if (locale != null && !locale.equals(Locale.US)) {
            if (locale.equals(Locale.GERMANY)) {
                rBtnGerman.setSelected(true);
            } else if (locale.equals(Locale.JAPAN)) {
                rBtnJapan.setSelected(true);
            }
        } else {
            rBtnEnglish.setSelected(true);
        }
    }
    
    @Override
    public void okPressed() {
        storeFieldContents();
    }

    @Override
    public void cancelPressed() {
        // options dialog canceled in the middle process of language option changing.
    }

    @Override
    public void closePressed() {
        // options dialog closed in the middle process of language option changing.
    }

    @Override
    public boolean checkChanged() {
        // checks whether the selected language differs from the current locale
        boolean localChanged = false;
        // Example: with the locale ja-JP and the German button selected, Locale.GERMANY differs
        // from the locale, so the method returns true. If no button is selected, the result stays
        // false.
        if (rBtnEnglish.isSelected()) {
            if (!Locale.US.equals(locale)) {
                localChanged = true;
            }       
        } else if (rBtnGerman.isSelected()) {
            if (!Locale.GERMANY.equals(locale)) {
                localChanged = true;
            }       
        } else if (rBtnJapan.isSelected()) {
            if (!Locale.JAPAN.equals(locale)) {
                localChanged = true;
            }  
        }
        
        return localChanged;
    }

    @Override
    protected boolean storeFieldContents() {
        // stores the selected locale if it has changed
        boolean success = false;
        // Returns false both when nothing changed and when the write failed, so a caller cannot
        // tell the two cases apart from the result.
        if (checkChanged()) { // check whether options dialog value is changed
            try {
                if (rBtnEnglish.isSelected()) {
                    storeLocale(Locale.US);  // en-US
                } else if (rBtnGerman.isSelected()) {
                    storeLocale(Locale.GERMANY); // de-DE
                } else if (rBtnJapan.isSelected()) {
                    storeLocale(Locale.JAPAN); // ja-JP
                }
                success = true;
            } catch (AccessDeniedException exp ) {
                if (System.getProperty("os.name").toUpperCase().startsWith("WINDOWS")) {
                    NotifyDescriptor nd = new NotifyDescriptor.Message(
                    LWEI18N.getInstance().getProperty("i18n.action.uploadfiles.confirm.message.elevation"),
                    NotifyDescriptor.WARNING_MESSAGE);
                    DialogDisplayer.getDefault().notify(nd);
                }
            } catch (IOException ioException) {
                NotifyDescriptor nd = new NotifyDescriptor.Message(
                LWEI18N.getInstance().getProperty("i18n.action.file.IOException"),
                NotifyDescriptor.WARNING_MESSAGE);
                DialogDisplayer.getDefault().notify(nd);
            } 
        } 
        return success;
    }
    
    /**
     * Writes the language and country codes under the launcher's -J-D keys, for example de and DE
     * for Locale.GERMANY. The remembered locale is replaced only after the write returns, so a
     * failed write leaves checkChanged still reporting a change.
     */
    private void storeLocale(Locale locale) throws IOException {
        Map<String, String> localeProps = new HashMap<>();
        localeProps.put("-J-Duser.language", locale.getLanguage());
        localeProps.put("-J-Duser.country", locale.getCountry());
        LWEConfUtils.storeProperties2DefaultOptions(localeProps); // write the new values to the default options
        this.locale = locale; // remember the stored locale
    }
    /**
     * Holds the locale that was last loaded or stored; loadFieldContents treats null as English.
     */
    private Locale locale = null;
    private ButtonGroup languageBtnGroup;
    private JRadioButton rBtnEnglish;
    private JRadioButton rBtnGerman;
    private JRadioButton rBtnJapan;
}
