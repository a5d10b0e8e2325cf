/*
 * Event carrying only its source, passed to NumericSpinnerListener.spinnerChanged.
 */
package com.zenridor.core.ui;

import java.util.EventObject;

public class SpinnerChangedEvent extends EventObject
{

	public SpinnerChangedEvent(Object source)
	{
		super(source);
	}
	
}
