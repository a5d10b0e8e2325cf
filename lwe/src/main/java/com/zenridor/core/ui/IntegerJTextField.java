/*
 * Restricts a length-limited text field to whole numbers between a minimum and a maximum. Typed
 * input is filtered by isValidString through the superclass's document. That filter is loose
 * enough that partial numbers can be typed, and checkValue then tests the exact range. setValue,
 * setInitialValue and the bound setters clamp values into the range, and the bound setters also
 * set the field's maximum length from the digit counts of the bounds.
 */
package com.zenridor.core.ui;

import javax.swing.SwingConstants;

public class IntegerJTextField extends LengthRestrictedJTextField 
{
	protected int fMaximum;
	protected int fMinimum;
	
	public IntegerJTextField() 
	{
		setValue(0);
		setMin(0);
		setMax(100);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	public IntegerJTextField(int defaultVal)
	{
		// Bounds are set before the value, so the value is clamped into 0..100; for example, 250
		// becomes 100.
		setMin(0);
		setMax(100); 
		setValue(defaultVal);       
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	@Override
	public boolean checkChanged()
	{
		// Compares numerically, so text "007" counts as unchanged against an initial value of "7".
		return Integer.parseInt(getInitialValue()) != getValue();
	}
	
	public boolean checkValue()
	{
		boolean rw = true;
		int value = getValue();
		if (value > fMaximum || value < fMinimum)
			rw = false;
		return rw;
	}
	
	public boolean checkValue(boolean notify)
	{
		boolean result = true;
		int i = getValue();
		if (i > fMaximum || i < fMinimum)
			result = false;
		// On failure with notify set, focus returns to the field so the entry can be corrected.
		if (notify && result == false)
		{
			requestFocus();
		}
		return result;
	}
	
	protected int getCorrectValue(int value)   
    {
        if (value < getMin()) value = getMin();
        if (value > getMax()) value = getMax();
        return value;  
    }
	
	@Override
	public String getDefaultInitialValue()
	{
		return "0";
	}
	
	public int getMax()
	{
		return fMaximum;
	}
	
	public int getMin()
	{
		return fMinimum;
	}
	
	public int getValue()
	{
		String text = getText();
		Integer i;
		try
		{
			i = Integer.valueOf(text);
		}
		catch(NumberFormatException nfe)
		{
			// Empty text, a lone "-" or any other unparsable text reads as 0.
			return 0;
		}
		return i.intValue();
	}
	
	@Override
	public boolean isValidString(String text)
	{
		char[] cstr = text.toCharArray();

		// a lone minus sign is only acceptable when negative values are allowed
		if(text.equals("-"))
			return getMin() < 0;
		
		if(!(Character.isDigit(cstr[0]) || cstr[0] == '-'))
			return false;
		
		for(int i = 1; i < cstr.length; i++) 
			{
			if (!(Character.isDigit(cstr[i]))) 
				return false;
			}
		
		// A non-negative minimum only demands a non-negative number, so with min 50 a partial "7"
		// is accepted on the way to "75". Likewise, a negative maximum only demands a negative
		// number.
		boolean isMinCompatible =
			(getMin() < 0 && Integer.parseInt(text) >= getMin()) ||
			(getMin() >= 0 && Integer.parseInt(text) >= 0);
		boolean isMaxCompatible =
			(getMax() < 0 && Integer.parseInt(text) < 0) ||
			(getMax() >= 0 && Integer.parseInt(text) <= getMax());

		if (isMinCompatible && isMaxCompatible)
			return super.isValidString(text);
		else
			return false;

	}
	
	public void setInitialValue(int newValue)
	{
		super.setInitialValue(Integer.toString(getCorrectValue(newValue)));
	}

	public void setMax(int value)
	{
	    fMaximum = value;
	    if (getValue() > fMaximum)
	    {
	        setValue(fMaximum);
	    }
		// Grows the allowed length only if this bound has more characters than the minimum, sign
		// included: min 0 and max 100 give length 3.
		if (Integer.toString(value).length() > Integer.toString(getMin()).length())
			setMaxLength(Integer.toString(value).length());
	}
	
    public void setMin(int value)
    {
        fMinimum = value;
        if (getValue() < fMinimum)
        {
            setValue(fMinimum);
        }
		if (Integer.toString(value).length() > Integer.toString(getMax()).length())
			setMaxLength(Integer.toString(value).length());
    }
    
    public void setMinMax(int minValue, int maxValue)
    {
    	// Both bounds are stored before clamping, so neither is checked against a stale partner,
    	// and the length is then set outright to the longer bound's character count.
    	fMinimum = minValue;
    	fMaximum = maxValue;
    	
    	int value = getValue();
    	
    	if (value < minValue)
    	{
    		setValue(minValue);
    	}
    	
    	if (value > maxValue)
    	{
    		setValue(maxValue);
    	}
    	
		int maxLength = Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
    	setMaxLength(maxLength);
    }
	
	public void setValue(int value)
	{
	    value = getCorrectValue(value);
	    super.setText(Integer.toString(value));
	}
	
	
}
