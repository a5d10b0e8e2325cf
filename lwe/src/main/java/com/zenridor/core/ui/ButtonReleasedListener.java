package com.zenridor.core.ui;

/**
 *	Receiving notification that a button has been released.
 */
public interface ButtonReleasedListener {

	/**
	 *	This method will be called if the button has been
	 *  released.
	 *
	 */
	void buttonReleased();

}
