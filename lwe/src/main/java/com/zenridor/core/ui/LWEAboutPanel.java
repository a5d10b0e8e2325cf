/*
 * Builds an about panel of three tabs: the splash panel, a read-only text report of Java runtime,
 * program and memory details, and a notice panel. Tabs are first added with English titles.
 * setLabels then retitles them by index from localized properties and lets the splash panel fill
 * its labels. The system report is assembled once at construction, so its memory figures are a
 * snapshot from when the panel was created.
 */
package com.zenridor.core.ui;

import com.zenridor.common.LWEConfUtils;
import com.zenridor.common.LWEI18N;
import com.zenridor.common.Version;
import com.zenridor.core.ui.dialog.AbstractDataPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class LWEAboutPanel extends AbstractDataPanel
{

    protected SplashPanel splashPanel;
    
    /**
     * Set by initJavaPanel during construction and handed out by getJavaPanel.
     */
    protected JPanel javaInfoPanel;
    
    protected AboutNoticePanel noticePanel;

	protected JTabbedPane tabbedPane;
    
	public LWEAboutPanel()
    {
        initialize();
    }

    private void initialize()
    {
    	tabbedPane = new JTabbedPane();
    	
        splashPanel = new SplashPanel();
        
        noticePanel = new AboutNoticePanel();
        
        // setLabels retitles tabs by position 0, 1 and 2, so this order must match it.
        tabbedPane.addTab("General",splashPanel);
        tabbedPane.addTab("System",initJavaPanel());
        tabbedPane.addTab("Notice",noticePanel);

        
        this.setLayout(new BorderLayout());
        
        // Runs after all three tabs exist, since setLabels addresses them by index.
        setLabels();

        // With BorderLayout and no constraint, the tabbed pane goes in the center and fills the
        // panel.
        add(tabbedPane);
    }
    
    private JPanel initJavaPanel()
    {
    	javaInfoPanel = new JPanel(new BorderLayout());

        JTextArea javaInfoArea = new JTextArea();
        javaInfoArea.setEditable(false);
        
        javaInfoPanel.add(new JScrollPane(javaInfoArea));
        
        javaInfoArea.setText(getJavaInfoString());
        
        return javaInfoPanel;
    }
    
    private String getJavaInfoString()
    {
        // Each line is a localized label, a tab and the value of a system property or program
        // setting. A property that is not set appears as "null", because StringBuffer appends a
        // null string that way.
        StringBuffer javaInfo = new StringBuffer();
        
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.runtimename","Runtime Name:") + " ");
        javaInfo.append(System.getProperty("java.runtime.name"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.vmname","VM Name:") + " \t");
        javaInfo.append(System.getProperty("java.vm.name"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.vmversion","VM Version:") + " \t");
        javaInfo.append(System.getProperty("java.vm.version"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.nodirectdraw","No DirectDraw:") + " \t");
        javaInfo.append(System.getProperty("sun.java2d.noddraw"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.systemlocale","System Locale:") + " \t");
        javaInfo.append(System.getProperty("user.language"));
        javaInfo.append("\n\n");
        
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.javahome","Java Home:") + " \t");
        javaInfo.append(System.getProperty("java.home"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.workingdir","Working Dir:") + " \t");
        javaInfo.append(System.getProperty("user.dir"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.classpath","Classpath:") + " \t");
        javaInfo.append(System.getProperty("java.class.path"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.Librarypath","Library Path:") + " \t");
        javaInfo.append(System.getProperty("java.library.path"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.programversion","Program Version:") + " \t");
        javaInfo.append(Version.getCurrentVersion().toString());
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.programtimestamp","Program Timestamp:") + " \t");
        javaInfo.append(Version.getCurrentVersion().getBuildTime());
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.languageused","Language Used:") + " \t");
        javaInfo.append(LWEConfUtils.getLocale());
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.osname","OS Name:") + " \t");
        javaInfo.append(System.getProperty("os.name"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.osversion","OS Version:") + " \t");
        javaInfo.append(System.getProperty("os.version"));
        javaInfo.append("\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.processor","Processor:") + " \t");
        javaInfo.append(System.getProperty("os.arch"));
        javaInfo.append("\n\n");
        
        NumberFormat nf = NumberFormat.getInstance();
        Runtime runtime = Runtime.getRuntime();
        
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.totaljavamemory","Total Java Memory:") + " \t");

        // Integer division by 1000 drops the remainder, so 1234567 bytes gives 1234 before
        // grouping by the default locale's NumberFormat.
        String formattedMemory = nf.format(runtime.totalMemory()/1000);
        
        javaInfo.append(formattedMemory);
        javaInfo.append(" kB\n");
        javaInfo.append(LWEI18N.getInstance().getProperty("i18n.dialog.about.freejavamemory","Free Java Memory:") + " \t");
        
        // Free memory is left-padded with spaces to the width of the total figure so both numbers
        // line up: a total "123,456" and a free "9,876" get two spaces.
        int lengthTotal = formattedMemory.length();
        formattedMemory = nf.format(runtime.freeMemory()/1000);
        
        for (int i = 0; i < lengthTotal - formattedMemory.length(); i++)
            javaInfo.append(" ");
        javaInfo.append(formattedMemory);
        javaInfo.append(" kB\n");
        
        return javaInfo.toString();
    }
    
    protected JPanel getJavaPanel()
    {
        return javaInfoPanel;
    }

    public Dimension getPreferredSize()
    {
        // Width is fixed at 600 pixels while the height still comes from the layout.
        Dimension dim = super.getPreferredSize();
        return new Dimension(600, dim.height);
    }
    
    protected SplashPanel getSplashPanel()
    {
        return splashPanel;
    }


    private void setLabels()
    {

		// Missing property keys fall back to the English titles given as defaults.
		tabbedPane.setTitleAt(0, LWEI18N.getInstance().getProperty("i18n.dialog.about.general.title","General"));
        tabbedPane.setTitleAt(1, LWEI18N.getInstance().getProperty("i18n.dialog.about.system.title","System"));
        tabbedPane.setTitleAt(2, LWEI18N.getInstance().getProperty("i18n.dialog.about.notice.title","Notice"));
		    
        splashPanel.setLabels();
    }
        
}
