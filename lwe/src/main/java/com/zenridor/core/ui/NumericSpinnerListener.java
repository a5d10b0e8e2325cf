/*
 * Listener notified with a SpinnerChangedEvent when a numeric spinner changes.
 */
package com.zenridor.core.ui;

import java.util.EventListener;

public interface NumericSpinnerListener extends EventListener
{
	public void spinnerChanged(SpinnerChangedEvent evt);
}
