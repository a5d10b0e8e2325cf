/*
 * Shows a modal option pane with a progress bar while a Callable runs on its own thread, and
 * cancels that task when the user closes the dialog. display() starts the task and then blocks in
 * setVisible until the dialog is disposed, either by exit() or by an outside call to dispose().
 * After that, getResult() gives the task's value, or null when the task was cancelled.
 */
package com.zenridor.comm.transfer;

import com.zenridor.common.LWEI18N;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * Logo progress bar for connecting and Logo transmission
 * 
 *
 */
public class LogoProgressBar extends JOptionPane {

    private static final long serialVersionUID = 8501374806879259719L;
    private JProgressBar bar = new JProgressBar();
    private JDialog dialog;
    private FutureTask<Object> futureTask;

    /**
     * Message-only option pane with no buttons. The dialog closes only through the window close
     * button, Escape, or dispose(). Escape reaches the option pane's own binding, which sets the
     * value; that value change cancels the task too.
     */
    public LogoProgressBar(Component parent, boolean indeterminate) {
        bar.setIndeterminate(indeterminate);
        setMessage(bar);
        setMessageType(JOptionPane.PLAIN_MESSAGE);
        setOptions(new Object[]{});
        setOptionType(JOptionPane.DEFAULT_OPTION);
        setIcon(null);
        setInitialValue(null);
        dialog = createDialog(parent, null);
        dialog.setTitle(LWEI18N.getInstance().getProperty("i18n.LogoProgressBar.Connecting","Connecting"));
        dialog.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        dialog.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    exit();
                }
            }
        });
        // Fires on any change of the pane's value, including the one Escape triggers. exit() then
        // cancels the task and disposes the dialog.
        addPropertyChangeListener(VALUE_PROPERTY, new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                exit();
            }
        });
    }

    public LogoProgressBar(Component parent, boolean indeterminate, String title) {
        this(parent, indeterminate);
        dialog.setTitle(title);
    }

    /**
     * futureTask is assigned before the dialog appears, so the close listeners never see it null.
     * setVisible blocks here until the dialog is disposed, so the task itself or another thread
     * has to call dispose() when the work is done.
     */
    public void display(final Callable<Object> callable) {
        futureTask = new FutureTask<Object>(callable);
        new Thread(futureTask).start();
        dialog.setVisible(true);
    }

    public void dispose() {
        dialog.dispose();
    }

    /**
     * Blocks until the task finishes if it is still running. A cancelled task yields null rather
     * than an exception, and a failure inside the callable comes out as an ExecutionException.
     */
    public Object getResult() throws InterruptedException, ExecutionException {
        Object ret = null;
        if (!futureTask.isCancelled()) {
            try {
                ret = futureTask.get();
            } catch (CancellationException e) {
                // Escape hides the dialog before the value listener cancels the task.
            }
        }
        return ret;
    }

    /**
     * cancel(true) interrupts the worker thread, and disposing the dialog returns control to the
     * caller of display().
     */
    private void exit() {
        if (!futureTask.isCancelled()) {
            futureTask.cancel(true);
        }
        dispose();
    }
}
