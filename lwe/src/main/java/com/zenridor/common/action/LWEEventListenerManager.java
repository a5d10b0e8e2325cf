/*
 * Holds the one shared list of save-status listeners: components register and unregister here, and
 * LWEEventDispatcher reads the list when an UPDATE is fired.
 */
package com.zenridor.common.action;

import java.util.ArrayList;
import java.util.List;

/*************************************************************************
 * LWE监听器管理器
 *<br>功能描述：管理保存状态事件的监听器
 *************************************************************************/
public class LWEEventListenerManager {

	private List<ILWESaveStatusEventListener> saveStatusEventListeners = null;

	private static LWEEventListenerManager instance = null;

	private LWEEventListenerManager() {
		// The list accepts duplicates: a listener added twice is notified twice, and one remove
		// call takes out only its first occurrence.
		saveStatusEventListeners = new ArrayList<ILWESaveStatusEventListener>();

	}

	public static LWEEventListenerManager getInstance() {
		if (instance == null)
			instance = new LWEEventListenerManager();
		return instance;
	}

	public void addSaveStatusEventObserver(ILWESaveStatusEventListener action) {
		saveStatusEventListeners.add(action);
	}

	public void removeStatusUpdateEventObserver(
			ILWESaveStatusEventListener action) {
		saveStatusEventListeners.remove(action);

	}

	/**
	 * Returns the internal list itself, not a copy, so changes made through it affect later
	 * dispatches.
	 */
	public List<ILWESaveStatusEventListener> getSaveStatusEventListeners() {
		return saveStatusEventListeners;
	}
}
