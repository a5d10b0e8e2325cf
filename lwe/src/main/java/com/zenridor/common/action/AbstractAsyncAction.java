package com.zenridor.common.action;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.RootPaneContainer;

import org.openide.util.Mutex;

/**********************************************************
 *LWE <br>
 *<br>功能描述：提供一个抽象基类action，该Action的Action事件能够控制显示等待光标
 * (即如果代码执行时间很长，可以显示一个时钟，使用户知道程序在工作)。
 * 注意performAction()这一功能被执行时，光标一直被设置为等待
 **********************************************************/
public abstract class AbstractAsyncAction extends AbstractLWEBasicAction {
	/** 声明为静态的,这样这一类所有实例都指向同一个静态变量 */

	/** key:需要等待的对象;value:给对应的key添加一个关联组件的Map */
	private static final Map<Object, Component> glassPaneUses = new HashMap<Object, Component>(); // Map<Object,Component>

	/**
	 * The wait-cursor map is static, so all actions share it. A glass pane stays in the wait state
	 * until every key registered on it has been released.
	 */
	protected AbstractAsyncAction() {
	}

	/**
	 * 在抽象动作类中，把actionPerformed分离为一个名为performAction方法中的真实功能代码
	 */
	public void actionPerformed(final ActionEvent e) {
		// The cursor is shown before performAction and hidden in finally, so it is cleared even
		// when performAction throws. Both steps go through Mutex.EVENT so they run on the event
		// dispatch thread that the asserts require.
		try {
			// Show the cursor from GUI thread, and make sure key is put into the map.
			Mutex.EVENT.readAccess(new Runnable() {
				public void run() {
					showWaitCursor(e);
				}
			});
			performAction(e);
		} finally {
			// Hide the cursor from GUI thread. The key must already be in the map.
			Mutex.EVENT.readAccess(new Runnable() {
				public void run() {
					hideWaitCursor(e);
				}
			});
		}
	}

	/**
	 * 执行这个Action
	 */
	protected abstract void performAction(ActionEvent e);

	/**
	 * Find the glass pane for the active window
	 * 
	 * @return the glass pane currently in effect, or null
	 */
	private Component activeGlassPane() {
		final KeyboardFocusManager mgr = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		Window w = mgr.getActiveWindow();
		if (w instanceof RootPaneContainer) {
			return ((RootPaneContainer) w).getGlassPane();
		} else {
			return null;
		}
	}

	/**
	 * Shows the wait cursor for a certain object.
	 * 
	 * @param key
	 *            the object that is being done a long operation
	 */
	private void showWaitCursor(final Object key) {
		assert EventQueue.isDispatchThread();

		// Show the wait cursor
		assert !glassPaneUses.containsKey(key);
		// Null when no window is active or the active window is not a RootPaneContainer. No entry
		// is then stored, and the later hide finds nothing to do.
		final Component c = activeGlassPane();
		if (c == null) {
			System.err.println("showWaitCursor could not find a suitable glass pane; key=" + key);
			// No glass pane available, skip it.
			return;
		}
		// Only the first key on a pane sets the wait cursor and shows the pane. Later keys just
		// register.
		if (!glassPaneUses.values().contains(c)) {
			// First time using glass pane, need to make sure it is visible.
			c.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			c.setVisible(true);
		}
		// The key is the ActionEvent, so each event gets its own entry.
		glassPaneUses.put(key, c);
	}

	/**
	 * Hides the cursor for a certain object.
	 * 
	 * @param key
	 *            the object that is being done a long operation
	 */
	private void hideWaitCursor(final Object key) {
		assert EventQueue.isDispatchThread();
		// Hide the wait cursor
		final Component c = glassPaneUses.get(key);
		if (c == null) {
			// already done
			return;
		}
		glassPaneUses.remove(key);
		// The pane is hidden and its cursor reset only when no other key still maps to it.
		if (!glassPaneUses.values().contains(c)) {
			// Not needed for any more keys, can hide.
			c.setVisible(false);
			c.setCursor(null);
		}
	}

}
