package com.zenridor.core.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Arrow button that never takes focus and repeats its action while held down.
 */
class FocuslessDirectionButton extends RasterArrowButton 
{
    protected Timer fTimer;
    protected int fFirstDelay;
    protected int fPeriodicDelay;
    protected Vector fButtonReleasedListeners = new Vector();

    class SymMouse extends java.awt.event.MouseAdapter
    {
	    public void mouseReleased(java.awt.event.MouseEvent event)
	    {
		    FocuslessDirectionButton_mouseReleased(event);
	    }

	    public void mousePressed(java.awt.event.MouseEvent event)
	    {
		    FocuslessDirectionButton_mousePressed(event);
	    }
    }

    /**
     * Swallowing the model's events stops a click from also firing on release, so each press gives
     * exactly one action before any repeats.
     */
    private class ForwardActionEvents
     implements ActionListener, Serializable {

	    // swallows the model's action events; actions are fired by the mouse handlers and the timer
	    public void actionPerformed(ActionEvent event){
	    }
    } // ForwardActionEvents

    class SymMouseMotion extends java.awt.event.MouseMotionAdapter
    {
	    public void mouseDragged(java.awt.event.MouseEvent event)
        {
            Object object = event.getSource();
            if (object == FocuslessDirectionButton.this)
                FocuslessDirectionButton_mouseDragged(event);
        }
    }

    class TimerListenerClass implements ActionListener {
	    public void actionPerformed(ActionEvent event){
		    fireActionEvent();
	    }
    }// class TimerListenerClass

    public FocuslessDirectionButton(int direction) {
	    super(direction);
        // don't paint the button focused
        setFocusPainted( false );      
	    SymMouse aSymMouse = new SymMouse();
	    addMouseListener(aSymMouse);
	    SymMouseMotion aSymMouseMotion = new SymMouseMotion();
	    addMouseMotionListener(aSymMouseMotion);
	    // Defaults: first repeat after 400 ms, then every 50 ms; holding for 1 s gives the press
	    // action plus 13 timer actions.
	    fFirstDelay    = 400;
	    fPeriodicDelay = 50;
	    TimerListenerClass timerListener = new TimerListenerClass();
	    fTimer = new Timer(fPeriodicDelay, timerListener);
	    fTimer.setDelay(fPeriodicDelay);
	    fTimer.setRepeats(true);
	}

	public void addButtonReleasedListener( ButtonReleasedListener l ) {
		fButtonReleasedListeners.addElement( l );
	}

	protected ActionListener createActionListener() {
		return new ForwardActionEvents();
	}

    public void fireActionEvent(){
	    // A disabled button fires nothing, even if the timer is still running.
	    if (isEnabled()) {
		    fireActionPerformed( new ActionEvent( 
		                             this, 
		                             java.awt.event.ActionEvent.ACTION_PERFORMED, 
		                             getActionCommand() ) );    
	    }
	}

	protected void fireButtonReleasedEvent(){
		// Released listeners are not told while the button is disabled.
		if ( ! fButtonReleasedListeners.isEmpty() && isEnabled()) {
			Vector l;
			synchronized ( this ) {
				l = (Vector)fButtonReleasedListeners.clone();
			}

			for( int i = 0; i < l.size(); i++ ) {
				ButtonReleasedListener pul = (ButtonReleasedListener)l.elementAt(i);
				pul.buttonReleased();
			}
		}
	} 

	void FocuslessDirectionButton_mouseDragged(java.awt.event.MouseEvent event) {
		// Dragging out stops the repeat and counts as a release; dragging back in resumes
		// repeating.
		if( contains( event.getPoint() ) == true ) {
			fTimer.start();
		} else {
			fTimer.stop();
			fireButtonReleasedEvent();
		}
	}

	void FocuslessDirectionButton_mousePressed(java.awt.event.MouseEvent event) {
		if (isEnabled()) {
		fireActionEvent();
		// Delays are read again on every press, so new values apply from the next press, not
		// during a running repeat.
		fTimer.setInitialDelay(fFirstDelay);
		fTimer.setDelay(fPeriodicDelay);
		fTimer.start();
		}
	}

	void FocuslessDirectionButton_mouseReleased(java.awt.event.MouseEvent event) {
		fTimer.stop();
		fireButtonReleasedEvent();
	}

	/**
	 * The delay in milliseconds after the first fireActionPerformed
	 * is send and before the second.
	 * @return int the delay
	 */
	public int getFirstDelay() {
		return fFirstDelay;
	} // getFirstDelay

	/**
	 * The delay in milliseconds after the second fireActionPerformed.
	 * @return int the delay
	 */
	public int getPeriodicDelay() {
		return fPeriodicDelay;
	} // getPeriodicDelay

	/**
	 * Overrides <code>Component.isFocusTraversable</code> to return false.
	 * @return false - will disable it to receive the focus by clicking on it
	 */
	public boolean isFocusTraversable() {
	    return false;
	} // isFocusTraversable
        

	/**
	 * Remove a listener for button released events coming from this button
	 * @param l the listener to remove.
	 */
	public void removeButtonReleasedListener( ButtonReleasedListener l ) {
		fButtonReleasedListeners.removeElement( l );
	}

	/**
	 * The delay in milliseconds after the first fireActionPerformed
	 * is send and before the second.
	 * @param delay the milliseconds
	 */
	public void setFirstDelay(int delay) {
		fFirstDelay = delay;
	} // setFirstDelay

	/**
	 * The delay in milliseconds after the second fireActionPerformed.
	 * @param delay the delay
	 */
	public void setPeriodicDelay(int delay) {
		fPeriodicDelay = delay;
	} // setPeriodicDelay
    
    /**
     * Return directional button's preferred size.
     *
     * @return A dimension object giving the size of the directional button.
     */
    public Dimension getPreferredSize() {
        // Fixed size whatever the direction or border; two stacked buttons are 18 pixels high.
        return new Dimension( 14, 9 );
    }
}
