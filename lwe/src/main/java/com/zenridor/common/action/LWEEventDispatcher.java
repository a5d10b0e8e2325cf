/*
 * Single shared dispatcher that turns a fired save-status event into calls on every listener
 * registered with LWEEventListenerManager; only the UPDATE type triggers delivery, and other types
 * are ignored.
 */
package com.zenridor.common.action;

import java.util.List;

/*************************************************************************
 * 事件分发器
 *<br>功能描述：把保存状态事件分发给已注册的监听器
 *************************************************************************/
public class LWEEventDispatcher {

	private static LWEEventDispatcher instance = null;

	private LWEEventDispatcher() {
		

	}
	/**
	 * Created on the first request and reused afterwards.
	 */
	public static LWEEventDispatcher getInstance() {
		if (instance == null)
			instance = new LWEEventDispatcher();
		return instance;
	}

	public void fireSaveStatusEvent(LWESaveStatusEventType saveStatusEvent) {
		if (LWESaveStatusEventType.UPDATE == saveStatusEvent) {
			handleStatusUpdateEvent();
		}

	}

	private void handleStatusUpdateEvent() {

		List<ILWESaveStatusEventListener> observers = LWEEventListenerManager
				.getInstance().getSaveStatusEventListeners();

		// Walks the manager's own list, so listeners are called in the order they were added;
		// adding or removing listeners from inside a callback would disturb this loop.
		for (ILWESaveStatusEventListener action : observers) {
			action.handleStatusUpdateEvent();
		}

	}
}
