/*
 * Shows progress as a percent label, a progress bar and a note line, inside a modal JDialog built
 * lazily around the parent container. Callers set a range, may define a subset (a cap given as a
 * percent of the maximum plus a step width), and then push values through setValue, increment or
 * fillRest. setValue repaints only once the accumulated input reaches one percent of the range
 * above the current bar value. setSwingWorker must be called before start, isCancel, dispose or
 * the first getDialog, since all of them use the worker. start executes the worker before showing
 * the blocking dialog, and closing the dialog window cancels the worker.
 */
package com.zenridor.comm.transfer.ui;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

public class ProgressIndicator  extends JPanel implements ProgressListener {

    JLabel lMessage;
    JLabel lPercent;
    JProgressBar jProgressBar;

    /**
     * Value units per one percent of the range, never below 1: a range of 0 to 1000 gives 10.
     */
    private int fOnePercent = 1;
    protected Container fParent;
    protected JDialog fDialog;
    protected String fTitle = "";
    /**
     * fSubsetLimit is the cap in value units, fStepWidth the value units per increment step, and
     * fAccumulator the sum of values passed to setValue since the last repaint.
     */
    private int fSubsetLimit;
    private int fStepWidth;
    private int fAccumulator;
    private SwingWorker<Void, Void> sw;

    /**
     *
     * Konstruktoren
     *
     */

    public ProgressIndicator(Container parent) {
        fParent = parent;
        initComponents();
    }
    
    public ProgressIndicator(Container parent, String title) {
        this(parent);
        fTitle = title;
    }
    
    public ProgressIndicator(Container parent, String title, String message) {
        this(parent, title);
        lMessage.setText(message);
    }
    
    public ProgressIndicator(Container parent, String title, String message, int min, int max) {
        this(parent, title, message);
        jProgressBar.setMinimum(min);
        jProgressBar.setMaximum(max);
    }

    /**
     * Initialize the form.
     */
    protected void initComponents() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        // The panel stays hidden until start or setVisible(true) builds and shows the dialog.
        setVisible(false);
        setSize(500, 100);

        lPercent = new JLabel();
        lPercent.setHorizontalAlignment(SwingConstants.CENTER);
        lPercent.setText("0%");
        GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 0, 2, 0);
            ((GridBagLayout)getLayout()).setConstraints(lPercent, gbc);
            add(lPercent);

        jProgressBar = new JProgressBar();
        jProgressBar.setValue(0);
        gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 10, 0, 10);
            ((GridBagLayout)getLayout()).setConstraints(jProgressBar, gbc);
            add(jProgressBar);

        lMessage = new JLabel();
        lMessage.setSize(500, 0);
        lMessage.setText(" ");
        lMessage.setHorizontalAlignment(SwingConstants.CENTER);
        gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weightx = 1;
            gbc.weighty = 5;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 0, 0, 0);
            ((GridBagLayout)getLayout()).setConstraints(lMessage, gbc);
            add(lMessage);
    }

    public String  getNote(){
        return lMessage.getText();
    }
    public int getMinimum() {
        return jProgressBar.getMinimum();
    }

    public int getValue(){
        return jProgressBar.getValue();
    }

    public boolean isCancel(){
        return sw.isCancelled();
    }


    /**
     *
     * Indikatorverhalten
     *
     */

    /**
     * immer definieren, wie schnell die prozentzahlen ver√§ndert werden sollen
     */
    public void setMaximum(int max) {
        jProgressBar.setMaximum(max);
        // Integer division: min 0 and max 250 give 2, while max 50 gives 0, which is raised to 1.
        fOnePercent = Math.max((max - jProgressBar.getMinimum()) / 100, 1);
    }

    /**
     * Label, das in der u_progress-Bar unter der prozent-anzeige steht
     * aktualisieren
     */
    public void setNote(String message) {
        try {
            lMessage.setText(message);
            // The note is painted at once only while the dialog is shown; otherwise it appears
            // with the next regular paint.
            if (fDialog != null && fDialog.isVisible()) {
                forcePainting();
            }
        } catch (Exception e) {
            // nur der Indikator - ignore
        }
    }

    public void setMinimum(int min) {
        jProgressBar.setMinimum(min);
        fOnePercent = Math.max((jProgressBar.getMaximum() - min) / 100, 1);
    }

    /**
     * Der Wert, den die u_progress-Bar anzeigen soll.
     */
    public void setValue(int value) {
        // The incoming value itself is added, not a delta. With the bar at 100 and fOnePercent 10,
        // setValue(105) makes the accumulator 105, which is below 110, so nothing is shown. A
        // following setValue(108) makes it 213 and sets the bar to 108.
        fAccumulator += value;
        if (fAccumulator >= jProgressBar.getValue() + fOnePercent) {

            // werte nur anzeigen, wenn sich shon etwas ge√§ndert hat
            if (!jProgressBar.isShowing()) {
                jProgressBar.setVisible(true);
            }
            jProgressBar.setValue(value);
            // The percent is the value over the range span, without subtracting the minimum. For
            // range 0 to 400 and value 150, 100/400*150 = 37.5, truncated to 37; the next line
            // caps it at 100.
            int percent = (int) (100.0f / (jProgressBar.getMaximum() - jProgressBar.getMinimum()) * value);
            percent = Math.min(percent, 100);
            lPercent.setText(percent + "%");
            forcePainting();

            // The reset means the next value must again reach one percent above the new bar value
            // to be shown.
            fAccumulator = 0;
        }
    }

    public void setSwingWorker(SwingWorker<Void, Void> swingWorker){
        this.sw=swingWorker;
    }

    /**
     * Der akzeptierte Bereich, den die u_progress-Bar von 100% anzeigen darf.
     * Damit nicht 100% mit einem Sprung angezeigt werden, wird nrOfIncrements
     * √ºbergeben. Mit fillRest wird 100% angezeigt. (eventuell, wenn value > fSubsetLimit)
     */
    public void setSubset(int maxPercent, int nrOfIncrements) {
        if (nrOfIncrements <= 0) {
            nrOfIncrements = 1;
        }
        // Maximum 1000, maxPercent 80 and 4 increments give a limit of 800 and, with minimum 0, a
        // step width of 200.
        fSubsetLimit = jProgressBar.getMaximum() * maxPercent / 100;
        fStepWidth = (fSubsetLimit - jProgressBar.getMinimum()) / nrOfIncrements;
    }

    /**
     * Der akzeptierte Bereich, den die u_progress-Bar zu dem bereits gew√§hlten dazu addieren darf
     */
    public void setAppendSubset(int maxPercent, int nrOfIncrements) {
        if (nrOfIncrements <= 0) {
            nrOfIncrements = 1;
        }
        fSubsetLimit = jProgressBar.getMaximum() * maxPercent / 100;
        // The step width is measured from the current value, not the minimum: with the bar at 300
        // and a limit of 800 over 4 increments, each step is 125.
        fStepWidth = (fSubsetLimit - jProgressBar.getValue()) / nrOfIncrements;
    }

    /**
     * bei der Verwendung von setAppendSubset kann hintereinander increment()
     * aufgerufen werden. Es wird dann setValue() mit dem aktuellen Wert plus
     * steps * fStepWidth aufgerufen
     */
    public void increment(int steps) {
        // Each step adds fStepWidth to the current bar value and goes through setValue, so its
        // threshold check still applies.
        setValue(jProgressBar.getValue() + steps * fStepWidth);
    }

    /**
     * u_progress-Bar bis zum Subset-Limit bzw. auf 100% anzeigen. Achtung, ohne zu warnen
     */
    public void fillRest() {
        // With a positive limit not yet reached, the bar jumps to the limit; otherwise it jumps to
        // the maximum.
        if (fSubsetLimit > 0 && jProgressBar.getValue() < fSubsetLimit) {
            setValue(fSubsetLimit);
        } else {
            setValue(jProgressBar.getMaximum());
        }
    }

    /**
     * Anzeige aktualisieren
     */
    private void forcePainting() {
        if (fDialog != null) {
            // Painting directly through getGraphics makes the change appear at once instead of at
            // a later repaint; it is skipped when no graphics context exists.
            Graphics g = getGraphics();
            if (g != null) {
                paint(g);
                g.dispose();
            }
        }
    }

    public void start(){
        // The worker must start before setVisible, because showing the modal dialog blocks the
        // calling thread until the dialog closes.
        sw.execute();
        setVisible(true);

    }

    /**
     * Anzeige ein und ausschalten
     */
    @Override
    public void setVisible(boolean visible) {
        // With a null parent no dialog is built; only the panel's own visibility changes.
        if (visible && fParent != null) {
            getDialog();
            super.setVisible(visible);    //anzeigen
            // Hiding first makes the following true call show the dialog anew even if it was
            // already visible; for this modal dialog that call blocks until the dialog closes.
            fDialog.setVisible(false);
            fDialog.setVisible(true);
        }
        super.setVisible(visible);
    }

    /**
     * Aufr√§umen
     */
    public void dispose() {
        setVisible(false);
        if (fDialog != null) {
            fDialog.setVisible(false);
            fDialog.dispose();
            // cancel(true) interrupts the worker if it is still running.
            if(!sw.isDone())
            sw.cancel(true);
        }
    }

    /**
     * Dialog einrichten
     */
    protected JDialog getDialog() {
        if (fDialog == null) {
            if (fParent instanceof JDialog) {
                // Passing true makes the dialog modal over the parent dialog or frame.
                fDialog = new JDialog((JDialog)fParent, fTitle, true);
            }else if (fParent instanceof JFrame) {
                fDialog = new JDialog((JFrame)fParent, fTitle, true);
            } else {
                System.out.println("ProgressIndicator: parent sollte JDialog oder JFrame sein");
                fDialog = new JDialog();
            }
            fDialog.setContentPane(this);
            fDialog.setSize(400,100);
            // The dialog is built once, so the close handler keeps the worker held at that moment;
            // a later setSwingWorker does not reach it.
            final SwingWorker<Void, Void> swingWorker = sw;
	fDialog.addWindowListener(new WindowAdapter() {
	    @Override
	    public void windowClosing(WindowEvent e) {
		super.windowClosing(e);
		// cancel(false) only marks the worker cancelled without interrupting its thread, unlike
		// dispose.
		swingWorker.cancel(false);
	    }
	});
            if (fParent != null) {
                Rectangle bounds = fParent.getBounds();
                Rectangle abounds = fDialog.getBounds();
                // Centers the dialog over the parent: a parent at x 100 and 800 wide, with a
                // dialog 400 wide, puts the dialog at x 300.
                fDialog.setLocation(
                    bounds.x + (bounds.width - abounds.width) / 2,
                    bounds.y + (bounds.height - abounds.height) / 2);
            }
        }
        return fDialog;
    }

    public String  getTitle(){
        return fTitle;
    }

    public void  setTitle(String title){
        fTitle=title;
    }

}
