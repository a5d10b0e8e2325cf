package com.zenridor.core.ui;

import com.zenridor.core.ui.util.ImageUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * A text field with up/down buttons and an optional slider to spin through a set of numeric values.
 */
public class EditableNumericSpinner extends JPanel implements ButtonReleasedListener,
		MouseWheelListener {

	/**
	 * Instance fields shared by the text panel, both arrow buttons and the painted slider button,
	 * so all borders match.
	 */
	public final Color BORDER_COLOR = new Color(171, 173, 179);
	public final Border BORDER = BorderFactory.createLineBorder(BORDER_COLOR);
	/** Listeners added to this spinner. */
	protected Vector numericSpinnerListeners = new Vector();

	/** Up button. */
	protected FocuslessDirectionButton upButton;

	/** Down button. */
	protected FocuslessDirectionButton downButton;

	/** Number spinned by this button with buttons. */
	protected IncrementableIntegerJTextField numberField;

	/** Access to event data. */
	protected SymAction lSymAction;

	/**
	 * One listener serves both arrow buttons and routes by event source.
	 */
	class SymAction implements java.awt.event.ActionListener, java.io.Serializable {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == upButton)
				upButton_actionPerformed(event);
			else if (object == downButton)
				downButton_actionPerformed(event);
		} // actionPerformed
	} // class SymAction


	protected SymText lSymText;

	/**
	 * Every text change fires a spinner event; one replacement of the text can come as a removal
	 * and then an insertion, so listeners may get two events for it.
	 */
	class SymText implements javax.swing.event.DocumentListener {
		public void changedUpdate(javax.swing.event.DocumentEvent event){
			fireSpinnerChangedEvent(event);
		}
		public void insertUpdate(javax.swing.event.DocumentEvent event){
			fireSpinnerChangedEvent(event);
		}
		public void removeUpdate(javax.swing.event.DocumentEvent event){
			fireSpinnerChangedEvent(event);
		}
	} // class SymText

	protected JSlider slider;
	protected JButton sliderButton;
	protected boolean sliderActivated = false;

	/**
	 * Creates the spinner.
	 */
	public EditableNumericSpinner() {
		initialize();
	} // EditableNumericSpinner

	/**
	 * Set up the layout.
	 */
	protected void initialize() {
		// Goes through super because this class's setLayout does nothing.
		super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel spinnerPanel = new JPanel();
		spinnerPanel.setBorder(BORDER);
		spinnerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));	
		// Creates the field on first call only, with 4 columns to start.
		numberField = getNumberField(2);
		numberField.setBorder(null);
		spinnerPanel.add(numberField);
		JPanel arrowPanel = new JPanel();
		arrowPanel.setBorder(null);
		arrowPanel.setLayout(new BoxLayout(arrowPanel, BoxLayout.Y_AXIS));
		upButton = new FocuslessDirectionButton(SwingConstants.NORTH);
		upButton.setBorder(BORDER);
		downButton = new FocuslessDirectionButton(SwingConstants.SOUTH);
		downButton.setBorder(BORDER);
		arrowPanel.add(upButton);
		arrowPanel.add(downButton);
		spinnerPanel.add(arrowPanel);
		add(spinnerPanel);

		// The struts are kept in fields so setSliderActive can hide them along with the slider
		// button.
		leftHorizontalStrut = Box.createHorizontalStrut(4);
		add(leftHorizontalStrut);

		

		sliderButton = new JButton();
		// Draws a one pixel frame in the border colour, then the usual button content; width-1 and
		// height-1 keep the frame inside the bounds.
		sliderButton.setUI(new BasicButtonUI(){
		public void paint(Graphics g,JComponent c){                 
			g.setColor(BORDER_COLOR);                
			g.drawRect(0,0,c.getWidth()-1,c.getHeight()-1);                
			super.paint(g,c);            }        });
			
		sliderButton.setMargin(new Insets(0,1,0,1));
		sliderButton.setFocusPainted(false);
		ImageIcon sliderIcon = new ImageIcon(ImageUtil.getIcon("SpinnerSlider.gif"));
		sliderButton.setIcon(sliderIcon);
		
		add(sliderButton);
		rightHorizontalStrut = Box.createHorizontalStrut(5);
		add(rightHorizontalStrut);

		sliderButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				sliderButtonPressed();
			}
		});

		// One slider is reused for every popup; sliderButtonPressed resets its range each time.
		slider = new JSlider();
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {				
				sliderChanged(e);
			}
		});

		// Must come after the struts and slider button exist, since setSliderActive touches them;
		// the slider button starts visible.
		setSliderActive(true);
	}

	protected IncrementableIntegerJTextField getNumberField(int rasterLength) {
		if (numberField == null) {
			numberField = new IncrementableIntegerJTextField();
			numberField.setColumns(4);
		}
		return numberField;
	}

	/**
	 * Adds listeners used by this spinner.
	 */
	public synchronized void addNotify() {
		// Listeners are attached while the spinner is displayable and detached in removeNotify;
		// each call makes new SymAction and SymText objects, so the two methods must stay paired.
		super.addNotify();
		// Register the listeners
		lSymAction = new SymAction();
		upButton.addActionListener(lSymAction);
		downButton.addActionListener(lSymAction);
		lSymText = new SymText();
		numberField.getDocument().addDocumentListener(lSymText);
		upButton.addButtonReleasedListener(this);
		downButton.addButtonReleasedListener(this);
		numberField.addMouseWheelListener(this);
	} // addNotify

	/**
	 * Add a listener for events coming from this EditableNumericSpinner.
	 * @param l NumericSpinnerListener the listener to add
	 */
	public synchronized void addNumericSpinnerListener(NumericSpinnerListener l) {
		// Duplicates are kept; a listener added twice is notified twice per change.
		numericSpinnerListeners.addElement(l);
	} // addNumericSpinnerListener

	/**
	 * Set the focus to the internal TextField
	 */
	public void buttonReleased() {
		// The arrow buttons never take focus, so focus goes back to the text field after each
		// press.
		numberField.requestFocus();
	} // buttonReleased

	/**
	 * @return value is changed
	 */
	public boolean checkChanged() {
		return numberField.checkChanged();
	} // checkChanged

	/**
	 * Checks the value.
	 * 
	 * @param notify
	 *            passed on to the text field's check.
	 * 
	 * @return true value is ok.
	 */
	public boolean checkValue(boolean notify) {
		return numberField.checkValue(notify);
	} // checkValue

	/**
	 * Downbutton pressed - decrement.
	 */
	void downButton_actionPerformed(java.awt.event.ActionEvent event) {
		numberField.Dec();
	} // downButton_actionPerformed

	/**
	 * Fires a spinner changed event to all registered listeners.
	 * @param event the document change that triggered the event
	 */
	void fireSpinnerChangedEvent(javax.swing.event.DocumentEvent event) {
		SpinnerChangedEvent sce = new SpinnerChangedEvent(this);
		Vector l;
		synchronized ( this ) {
			// Copies under the lock so listeners can be added or removed during dispatch without
			// changing this loop.
			l = (Vector) numericSpinnerListeners.clone();
		}
		for (int i = 0; i < l.size(); i++) {
			((NumericSpinnerListener) l.elementAt(i)).spinnerChanged(sce);
		}
	} // fireSpinnerChangedEvent

	/**
	 * The delay in milliseconds after the first fireActionPerformed
	 * is send and before the second.
	 * @return int the delay
	 */
	public int getFirstDelay() {
		// Reads the up button only; setFirstDelay and setPeriodicDelay keep both buttons the same.
		return upButton.getFirstDelay();
	} // getFirstDelay

	/**
	 * The step the button increments on pressure..
	 * @return int the increment.
	 */
	public int getIncrement() {
		return numberField.getIncrement();
	} // getIncrement

	/**
	 * The maximum value to count up to.
	 * @return int the maximum value
	 */
	public int getMax() {
		return numberField.getMax();
	} // getMax

	/**
	 * The minimum value to count from.
	 * @return int the minimum value
	 */
	public int getMin() {
		return numberField.getMin();
	} // getMin

	/**
	 * Returns the minimal reasonable size for the receiver, which is its
	 * preferred size.
	 * @return the minimum reasonable size for the receiver
	 */
	public Dimension getMinimalSize() {
		return getPreferredSize();
	} // getMinimalSize

	/**
	 * The delay in milliseconds after the second fireActionPerformed.
	 * @return int the delay
	 */
	public int getPeriodicDelay() {
		return upButton.getPeriodicDelay();
	} // getPeriodicDelay

	/**
	 * The current value the button.
	 * @return int the current value.
	 */
	public int getValue() {
		return numberField.getValue();
	} // getValue

	public boolean isEnabled() {
		return super.isEnabled();
	}

	public boolean isSliderActive() {
		return sliderActivated;
	}

	/**
	 * Removes the listeners added in addNotify.
	 */
	public synchronized void removeNotify() {
		// Let go of the listeners
		upButton.removeActionListener(lSymAction);
		downButton.removeActionListener(lSymAction);
		numberField.getDocument().removeDocumentListener(lSymText);
		upButton.removeButtonReleasedListener(this);
		downButton.removeButtonReleasedListener(this);
		numberField.removeMouseWheelListener(this);
		super.removeNotify();
	} // removeNotify

	/**
	 * Remove a listener for events coming from this
	 * EditableNumericSpinner.
	 * @param l NumericSpinnerListener the listener to remove.
	 */
	public void removeNumericSpinnerListener(NumericSpinnerListener l) {
		// Removes only the first occurrence of a listener added more than once.
		numericSpinnerListeners.removeElement(l);
	} // removeNumericSpinnerListener

	/**
	 * Moves the focus to the text field.
	 */
	public void requestFocus() {
		numberField.requestFocus();
	}

	/**
	 * The initial count of columns of the text field.
	 * @param columns int the columns
	 */
	public void setColumns(int columns) {
		numberField.setColumns(columns);
	}

	/**
	 * Enables EditableNumericSpinner and its buttons&texfields.
	 */
	public void setEnabled(boolean state) {
		// Covers all parts; setEnableInput changes only the text field.
		super.setEnabled(state);
		numberField.setEnabled(state);
		upButton.setEnabled(state);
		downButton.setEnabled(state);
		sliderButton.setEnabled(state);
	} // setEnabled

	/**
	 * The delay in milliseconds after the first fireActionPerformed
	 * is send and before the second.
	 * @param value the milliseconds
	 */
	public void setFirstDelay(int value) {
		upButton.setFirstDelay(value);
		downButton.setFirstDelay(value);
	} // setFirstDelay

	/**
	 * The step the button increments on pressure..
	 * @param value the new incrementvalue
	 */
	public void setIncrement(int value) {
		numberField.setIncrement(value);
	} // setIncrement

	/**
	 * Sets the initial value of the text field.
	 * @param value the new value
	 */
	public void setInitialValue(int value) {
		numberField.setInitialValue(value);
	} // setInitialValue

	/**
	 * Ignores layout changes; the layout is set up in initialize.
	 */
	public void setLayout(LayoutManager mgr) {
		// do nothing
	} // setLayout

	/**
	 * The maximum value to count up to.
	 * @param value the new maximum value
	 */
	public void setMax(int value) {
		numberField.setMax(value);
	} // setMax

	/**
	 * The minimum value to count from.
	 * @param value the new minimum value
	 */
	public void setMin(int value) {
		numberField.setMin(value);
	} // setMin

	/**
	 * Sets the min and max values in one.
	 */
	public void setMinMax(int min, int max) {
		numberField.setMinMax(min, max);
	} // setMinMax

	/**
	 * The delay in milliseconds after the second fireActionPerformed.
	 * @param value the delay
	 */
	public void setPeriodicDelay(int value) {
		upButton.setPeriodicDelay(value);
		downButton.setPeriodicDelay(value);
	} // setPeriodicDelay

	/**
	 * Gets the valueProperties.
	 */
	public IntValueProperties getValueProperties() {
		// The last two arguments are a message key and its default text.
		return new IntValueProperties(getMin(),
				getMax(), getIncrement(), getValue(),
				"error.dialog.invalidValue", "Invalid Value");
	} // getValueProperties

	/**
	 * Sets the valueProperties.
	 */
	public void setProperties(IntValueProperties ivp) {
		setMin(ivp.getMin());
		setMax(ivp.getMax());
		setIncrement(ivp.getInc());
		setInitialValue(ivp.getCurrentValue());
	} // setProperties

	/**
	 * Sets the valueProperties without setting the current value
	 */
	public void setPropertiesWithoutCurrent(IntValueProperties ivp) {
		setMin(ivp.getMin());
		setMax(ivp.getMax());
		setIncrement(ivp.getInc());
	} // setPropertiesWithoutCurrent

	private Component leftHorizontalStrut;
	private Component rightHorizontalStrut;

	public void setSliderActive(boolean newSliderActivated) {
		sliderActivated = newSliderActivated;
		// Button and both struts are hidden together, so no empty gap remains.
		sliderButton.setVisible(sliderActivated);
		rightHorizontalStrut.setVisible(sliderActivated);
		leftHorizontalStrut.setVisible(sliderActivated);
	}

	/**
	 * The current value the button has.
	 * @param value the new current value
	 */
	public void setValue(int value) {
		numberField.setValue(value);
	} // setValue


	public void storeValue(IntValueProperties intValueProperties) {
		intValueProperties.setCurrentValue(getValue());
	} // storeValue

	protected void sliderButtonPressed() {
		// A new popup is built on each press, with the range and value read from the field at that
		// moment.
		JPopupMenu popup = new JPopupMenu();
		int value = getValue();

		slider.setMinimum(getMin());
		slider.setMaximum(getMax());
		// Changing the slider's range or value fires sliderChanged, which writes the slider value
		// back to the field; a field value outside the range is clamped by the slider, e.g. min 0,
		// max 10 and value 15 leaves both at 10.
		slider.setValue(value);
		slider.setPaintTrack(true);

		popup.setLayout(new BorderLayout());
		popup.add(slider, BorderLayout.CENTER);
		popup.add(new JLabel(String.valueOf(getMin())), BorderLayout.WEST);
		popup.add(new JLabel(String.valueOf(getMax())), BorderLayout.EAST);

		Rectangle bounds = this.getBounds();

		// Opens directly below the spinner, aligned to its left edge.
		popup.show(this, 0, bounds.height);
	}

	private JLabel invalidValueLabel;

	protected void sliderChanged() {
		numberField.setValue(slider.getValue());
	}

	protected void upButton_actionPerformed(java.awt.event.ActionEvent event) {
		numberField.Inc();
	}
	
	public void setToolTipText(String text) {
		// Also set on the text field so hovering over the field shows the tip too.
		super.setToolTipText(text);
		numberField.setToolTipText(text);		
	}

	protected void sliderChanged(ChangeEvent e) {
		numberField.setValue(slider.getValue());
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		// A positive rotation decrements; zero or negative increments. Each event moves one step,
		// whatever the rotation amount.
		if (e.getWheelRotation() > 0) {
			numberField.Dec();
		} else {
			numberField.Inc();
		}
	}

	public void setEnableInput(boolean enableInput) {
		numberField.setEnabled(enableInput);
	}

	public void setSpinnerWidth(int n) {
		numberField.setRasterLength(n);
	}

	public IncrementableIntegerJTextField getNumberField() {
		return numberField;
	}
} // class EditableNumericSpinner
