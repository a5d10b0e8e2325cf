/*
 * Undo action that also drives the enabled state of LWERedoAction. On the first isEnabled call, it
 * attaches one shared listener to the window registry and to the activated window's UndoRedo. When
 * the window changes, the listener moves to the new window's UndoRedo. Every change re-reads
 * canUndo and canRedo on the event thread and sets both actions' enabled flags.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.LWEI18N;
import com.zenridor.common.LWEImageUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.actions.UndoAction;
import org.openide.awt.UndoRedo;
import org.openide.util.WeakListeners;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LWEUndoAction extends UndoAction {

	private static Listener listener;
	/**
	 * The UndoRedo that currently carries the listener; it starts as the empty NONE.
	 */
	private static UndoRedo last = UndoRedo.NONE;
	private static LWEUndoAction undoAction = null;
	private static LWERedoAction redoAction = null;

	@Override
	public String iconResource() {
		return LWEImageUtils.getIconResouce("Undo", "png");
	}

	@Override
	public String getName() {
		return LWEI18N.getInstance().getProperty("i18n.action.undo.displayname", "Undo");
	}

	@Override
	public boolean isEnabled() {
		initializeUndoRedo();
		return super.isEnabled();
	}

	/**
	 * Attach listeners.
	 */
	static synchronized void initializeUndoRedo() {
		// Only the first call sets up the listeners; later calls return at once, which keeps
		// isEnabled cheap.
		if (listener != null) {
			return;
		}
		listener = new Listener();

		TopComponent.Registry registry = WindowManager.getDefault().getRegistry();
		// Weak registration keeps the registry from holding the listener alive; the static field
		// holds the strong reference.
		registry.addPropertyChangeListener(WeakListeners.propertyChange(listener, registry));

		last = getUndoRedo();
		last.addChangeListener(listener);

		updateStatus();
	}

	static synchronized void updateStatus() {
		if (undoAction == null) {
			// Found without creating (false), so an action not yet instantiated stays null and is
			// looked up again on the next call.
			undoAction = findObject(LWEUndoAction.class, false);
		}
		if (redoAction == null) {
			redoAction = findObject(LWERedoAction.class, false);
		}

		// Runs later on the event thread and re-reads getUndoRedo there, so the flags match the
		// window active when the task runs.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				UndoRedo undoRedo = getUndoRedo();
				if (undoAction != null) {
					undoAction.setEnabled(undoRedo.canUndo());
				}
				if (redoAction != null) {
					redoAction.setEnabled(undoRedo.canRedo());
				}
			}
		});
	}

	static UndoRedo getUndoRedo() {
		TopComponent activated = WindowManager.getDefault().getRegistry().getActivated();
		// With no activated window, NONE is used, which has nothing to undo or redo.
		return (activated == null) ? UndoRedo.NONE : activated.getUndoRedo();
	}

	/**
	 * listener to changes
	 */
	private static final class Listener implements PropertyChangeListener, ChangeListener {

		Listener() {
		}

		@Override
		public void propertyChange(PropertyChangeEvent ev) {
			updateStatus();
			// Detaches from the previous window's UndoRedo before attaching to the new one, so
			// edits in a window that is no longer active stop triggering updates.
			last.removeChangeListener(this);

			last = getUndoRedo();
			last.addChangeListener(this);
		}

		@Override
		public void stateChanged(ChangeEvent ev) {
			updateStatus();
		}
	}
}
