/*
 * An integer field whose value moves in fixed steps on a grid counted from the minimum, driven by
 * the up and down arrow keys. A key listener attached in addNotify and detached in removeNotify
 * calls processUpDown, which dispatches to Inc or Dec. setValue and setIncrement snap values onto
 * the grid before the parent's getCorrectValue sees them.
 */
package com.zenridor.core.ui;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 可增长的带有增长步长的 一个整形的文本框
 */
public  class IncrementableIntegerJTextField extends IntegerJTextField {
	protected Key keyListener = null;
	protected int  increment;
	protected int  spinnerOffset = 16;

	 
	class Key extends KeyAdapter 
	{
		//传递上下键按钮事件
		public void keyPressed(KeyEvent e) 
		{	int    key = e.getKeyCode();
			switch( key)
			{
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
				processUpDown( key);
			}
		}
	}

	public IncrementableIntegerJTextField() {
		super();
		setMin(0);
		setMax(100);
		setIncrement(1);
		setValue(0);
	}

	public synchronized void addNotify()
	{
		// The null check keeps repeated addNotify calls from registering a second listener.
		if( keyListener == null) {
			keyListener = new Key();
			addKeyListener( keyListener);
		}
		super.addNotify();
	}

	public boolean checkValue() {
		boolean rw = true;
		int i = getValue();
		if (i > this.fMaximum || i < this.fMinimum) {
			rw = false;
		} else if ((i - getMin()) % getIncrement() != 0) {
			rw = false;
		}
		return rw;
	}

	public boolean checkValue(boolean warn) {
		boolean result = true;

		int i = getValue();
		if (i > this.fMaximum || i < this.fMinimum) {
			result = false;
		} else if ((i - getMin()) % getIncrement() != 0) {
			result = false;
		}

		if (warn && !result) {
			requestFocus();
		}
		return result;
	}

	public void Dec() {
		int i = getValue();

		// decrement the value
		i -= getIncrement();

		// check if we have exceeded the bounds
		if (i > getMax()) {
			i = getMax();
		}
		if (i < getMin()) {
			i = getMin(); 
		}

		// Clamping can leave an off-grid value; adding one step and rounding down lands on the
		// grid point below the start, e.g. min 0, increment 5: 7 gives 2, then 7, then 5.
		if ((i - getMin()) % getIncrement() != 0) {
			i += getIncrement();
			i = (i - getMin()) / getIncrement() * getIncrement() + getMin();
		}

		// display the value
		setValue(i);
	}

	public int getIncrement() {
		return this.increment;
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void Inc() {
		int i = getValue();

		// increment the value
		i += getIncrement();

		// check if we have exceeded the bounds
		if (i > getMax()) {
			i = getMax();
		}
		if (i < getMin()) {
			i = getMin();
		}

		if ((i - getMin()) % getIncrement() != 0) 
		{
			// Rounds down onto the grid, e.g. min 0, increment 5: 7 becomes 12, then 10.
			i = (i - getMin()) / getIncrement() * getIncrement() + getMin();
		}

		// display the value
		setValue(i);
	}

	//上下箭头键
	protected void processUpDown(int k) {
		// call the appropriate routine
		if (k == KeyEvent.VK_UP) {
			Inc();
			return;
		}
		if (k == KeyEvent.VK_DOWN) {
			Dec();
			return;
		}
	}

	public synchronized void removeNotify() 
	{
		if( keyListener != null)
		{
			removeKeyListener( keyListener);
			keyListener = null;
		}
		super.removeNotify();
	}

	public void setIncrement(int i) {
		int j = getValue();

		this.increment = i;

		// The new increment is the divisor, so zero throws ArithmeticException; an off-grid
		// current value is snapped down, but not below the minimum.
		if ((j - getMin()) / i * i + getMin() != j) {
			j = (j - getMin()) / i * i + getMin();
			if (j < getMin()) {
				j = getMin();
			}
			setValue(j);
		}

	}

	/**
	 * The increment > 1 guard also skips the division while increment is still 0 during
	 * construction.
	 */
	public void setValue(int i) 
	{
		// Rounds toward min to a multiple of the increment counted from min.
		if( this.increment > 1)
			i = (i - getMin()) / this.increment * this.increment + getMin();

		i = getCorrectValue( i);
		super.setText( Integer.toString( i));
	}

	public Dimension getPreferredSize() 
	{
		Dimension d = super.getPreferredSize();
		// Height is fixed at 18 and width is the raster length minus spinnerOffset, e.g. 80 gives
		// 64; getMinimumSize returns this same size.
		if( this.rasterLength > 0)
			d = new Dimension( this.rasterLength - this.spinnerOffset, 18);
		else
			d = new Dimension( DEFAULT_RASTER_WIDTH - this.spinnerOffset, 18);
		return d;
	}
}
