package com.zenridor.core.ui;

import com.zenridor.common.LWECommonUtils;
import com.zenridor.common.LWEImageUtils;
import com.zenridor.common.LWEProperties;
import com.zenridor.common.Version;
import com.zenridor.core.ui.dialog.AbstractDataPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.Exceptions;

public class SplashPanel extends AbstractDataPanel
{

    protected JPanel javaPanel;

    protected JLabel applicationNameLbl;

    protected JLabel versionLbl;

    protected JLabel additionalLbl;

    protected JLabel copyrightLbl;

    protected JLabel imageLbl;

    protected JLabel companyLogo;

    protected JLabel buildTimeLbl;

    public SplashPanel()
    {
        setLayout(new GridBagLayout());
        setBackground(Color.white);

        GridBagConstraints gbc;

        JPanel textPanel = new JPanel(new GridBagLayout());
        // An alpha of 172 out of 255 makes the block partly transparent over the white background.
        textPanel.setBackground(new Color(200, 216, 232, 172));

        applicationNameLbl = new JLabel(LWEProperties.getInstance().getProperty("AppFullName"));
        applicationNameLbl.setFont(new Font("dialog", Font.BOLD, 18));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        textPanel.add(applicationNameLbl, gbc);

        Box versionPanel = new Box(BoxLayout.X_AXIS);

        // Placeholder text, replaced by setLabels.
        versionLbl = new JLabel("Beta V0.0.0");
        versionLbl.setFont(new Font("dialog", Font.BOLD, 14));
        versionPanel.add(versionLbl);
        buildTimeLbl = new JLabel();
        buildTimeLbl.setFont(new Font("dialog", Font.BOLD, 14));
        versionPanel.add(buildTimeLbl);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;

        textPanel.add(versionPanel, gbc);

        additionalLbl = new JLabel("Beta");
        additionalLbl.setFont(new Font("dialog", Font.BOLD, 14));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        textPanel.add(additionalLbl, gbc);

        copyrightLbl = new JLabel("\u00A9 Example Company 2000");
        copyrightLbl.setFont(new Font("dialog", Font.ITALIC, 12));
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 0, 0, 0);
        gbc.gridx = 0;
        gbc.gridy = 4;

        textPanel.add(copyrightLbl, gbc);

        companyLogo = new JLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.insets = new Insets(10, 10, 10, 10);
        // The outer grid is one column: logo at the top right with 10-pixel insets, the text block
        // stretched horizontally beneath, and the image at the bottom.
        gbc.anchor = GridBagConstraints.EAST;
        add(companyLogo, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(textPanel, gbc);

        gbc = new GridBagConstraints();
        imageLbl = new JLabel();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        add(imageLbl, gbc);
    }

    public final void setLabels()
    {
        Version version = Version.getCurrentVersion();

        versionLbl.setText(version.toString());
        // The listener captures this call's Version object, so toggling uses the version that was
        // current when setLabels ran.
        versionLbl.addMouseListener(new MouseAdapter()
        {

            public void mouseClicked(MouseEvent e)
            {
                if (e.isControlDown())
                {
                    // Compares the current text with the normal version string to decide which way
                    // to toggle.
                    if (SplashPanel.this.versionLbl.getText().equals(version.toString()))
                    {
                        SplashPanel.this.versionLbl.setText(version.getDebugVersion());
                    } else
                    {
                        SplashPanel.this.versionLbl.setText(version.toString());
                    }
                    repaint();
                }
            }
        });

        String buildTime = version.getBuildTime();
        buildTimeLbl.setVerifyInputWhenFocusTarget(buildTime != null);
        // Build time is shown in parentheses after the version only when Version reports one.
        if (buildTime != null)
        {
            buildTimeLbl.setText(" (" + buildTime + ")");
        }
        additionalLbl.setText(version.getVersionAddon());
        applicationNameLbl.setText(LWEProperties.getInstance().getProperty("AppFullName"));

        // The build time is parsed with hour and minute separated by a hyphen; if it is missing or
        // fails to parse, the calendar keeps the current date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
        GregorianCalendar date = new GregorianCalendar();
        if (buildTime != null)
        {
            try
            {
                date.setTime(sdf.parse(buildTime));
            } catch (ParseException ex)
            {
                Exceptions.printStackTrace(ex);
            }
        }

        String year = LWEProperties.getInstance().getProperty("copyright.year", "" + date.get(Calendar.YEAR));
        StringBuffer copyright = new StringBuffer(40);
        copyright.append("\u00A9 ").append(LWECommonUtils.getCompanyName()).append(" ").append(year);

        copyrightLbl.setText(copyright.toString());

        try
        {
            // Any failure loading the icon leaves the image label without an icon.
            Icon imageIcon = LWEImageUtils.getCompanyIcon("About", "png");
            imageLbl.setIcon(imageIcon);
        } catch (Exception ex)
        {
            // the about image is optional
        }
    }
}
