/*
 * Keeps one shared list of project event listeners and, when firProjectEvent is given an event
 * type, calls each listener in the order it was added.
 */
package com.zenridor.core.project;

import java.util.ArrayList;
import java.util.List;

/*************************************************************************
 * 项目事件分发器
 *<br>功能描述：把项目事件分发给已注册的监听器
 *************************************************************************/
public class LWEProjectEventDispatcher {

	/**
	 * Made on the first getInstance call and kept from then on.
	 */
	private static LWEProjectEventDispatcher instance = null;

	private final List<ILWEProjectEventListener> listeners = new ArrayList<ILWEProjectEventListener>();

	private LWEProjectEventDispatcher() {
	}

	public static LWEProjectEventDispatcher getInstance() {
		if (instance == null)
			instance = new LWEProjectEventDispatcher();
		return instance;
	}

	public void addProjectEventListener(ILWEProjectEventListener listener) {
		// Duplicates are not checked, so a listener added twice is told twice; remove takes out
		// only its first occurrence.
		listeners.add(listener);
	}

	public void removeProjectEventListener(ILWEProjectEventListener listener) {
		listeners.remove(listener);
	}

	public void firProjectEvent(LWEProjectEventType type) {
		// A copy, so a listener may remove itself while it is told.
		for (ILWEProjectEventListener listener : new ArrayList<ILWEProjectEventListener>(listeners)) {
			// An exception from a listener ends the loop, and the listeners after it are not told.
			listener.handleProjectEvent(type);
		}
	}
}
