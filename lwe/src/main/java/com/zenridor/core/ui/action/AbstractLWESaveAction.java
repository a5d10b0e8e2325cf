/*
 * Base for save actions whose enabled state is recomputed by the subclass's updateStatus, once
 * when built and again on each save-status event.
 */
package com.zenridor.core.ui.action;

import com.zenridor.common.action.AbstractAsyncAction;
import com.zenridor.common.action.ILWESaveStatusEventListener;

@SuppressWarnings("rawtypes")
public abstract class AbstractLWESaveAction extends AbstractAsyncAction implements ILWESaveStatusEventListener {

    /**
     * Runs before subclass field initializers and constructor bodies.
     */
    protected AbstractLWESaveAction() {
		refreshStatus();
	}

	private void refreshStatus() {
		updateStatus();
	}

	/**
	 * update this action's status
	 */
	protected abstract void updateStatus();

	public void handleStatusUpdateEvent() {
		updateStatus();
	}
}
