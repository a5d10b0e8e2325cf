/*
 * Text field whose document rejects, with a beep, any insertion that would make the text fail
 * isValidString. That check caps the length at maxLength and, with the ASCII mask, allows only
 * bytes from 32 up. Subclasses narrow isValidString further and supply their own default initial
 * value, which checkChanged compares against the text. setText and getText cooperate through
 * fWriteActive so the text reads as the new value while it is being replaced.
 */
package com.zenridor.core.ui;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LengthRestrictedJTextField extends JTextField 
{
    protected int maxLength;

    protected int rasterLength;
    protected static final int DEFAULT_RASTER_WIDTH = 4;

	/**
	 * Runs the overridable getDefaultInitialValue during field initialization, before any subclass
	 * fields are set.
	 */
	protected String initialValue = getDefaultInitialValue();

	protected String prevValue = initialValue;

	private boolean fWriteActive;

	public int fMask = NONE;
	public static int NONE = 0;

	public static int ASCII = 1;
	

	public class LengthRestrictedDocument extends PlainDocument 
    {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
        {
			String currentString = getText(0, getLength());
			// Validates the whole text as it would look after the insertion, so an oversized paste
			// is refused entirely; deletions are not checked.
			String tempString = currentString.substring(0, offs) + str + currentString.substring(offs);
			if ((isValidString(tempString))) 
			{
				super.insertString(offs, str, a);
			} 
			else 
			{
				getToolkit().beep();
			}
		}
	};
    public LengthRestrictedJTextField()
    {
        this(60);
    }

    public LengthRestrictedJTextField(int nrOfColumns)
    {
        super(nrOfColumns);
        maxLength = nrOfColumns;

		addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				// A character typed with Alt and Shift held is inserted through replaceSelection,
				// which still passes the document check. The event is then consumed so the
				// character is not inserted again.
				if (evt.isAltDown() && evt.isShiftDown()) {
					replaceSelection(String.valueOf(evt.getKeyChar()));
					evt.consume();
					return;
				}
			}
		});
    }

	public boolean checkChanged() 
    {
		if (!(initialValue.equals(getText()))) 
        {
			return true;
		} 
        else 
        {
			return false;
		}
	}
    
	protected Document createDefaultModel() 
    {
		return new LengthRestrictedDocument();
	}
    
	public String getDefaultInitialValue() 
    {
		return "";
	}

	public String getInitialValue() 
    {
		return initialValue;
	}

	public int getMask() 
    {
		return fMask;
	}

	public int getMaxLength() 
    {
		return maxLength;
	}
    
	public String getText() 
    {
		if (fWriteActive) 
        {
			return prevValue;
		}

		prevValue = super.getText();

		return prevValue;
	}
    
	public boolean isValidString(String text) 
    {
		if (!(text.length() > maxLength)) 
        {
			if (getMask() == ASCII) 
            {
				// getBytes uses the platform charset and Java bytes are signed, so non-ASCII
				// characters give negative bytes and fail the below-32 test.
				byte[] b = text.getBytes();
				for (int i = 0; i < b.length; i++) 
                {
					if ((b[i] < 32) || (b[i] > 127)) 
                    {
                    	return false;
					}
				}
				return true;
			} 
            else 
            {
                return true;
            }
		}
		return false;
	}
    
	public void setInitialValue(String newValue) 
    {
		initialValue = newValue;

		setText(initialValue);
	}

	public void setMask(int newMask) 
    {
		fMask = newMask;
	}
    
	public void setMaxLength(int length) 
    {
		this.maxLength = length;
        setColumns(length);
	}
    
	public void setText(String newText) 
    {
		prevValue = newText;
		// While the superclass replaces the document content, getText returns the new text instead
		// of the intermediate state.
		fWriteActive = true;
		super.setText(newText);
		fWriteActive = false;
	}

    public Dimension getPreferredSize()
    {
        Dimension preferSize = super.getPreferredSize();
        
        // Preferred size ignores the content: width is rasterLength if positive, else 4, and
        // height is always 20.
        if (rasterLength > 0)
        {
            preferSize = new Dimension(rasterLength, 20);
        }
        else
        {
            preferSize = new Dimension(DEFAULT_RASTER_WIDTH,20);
        }

        return preferSize;
    }
    
    public void setRasterLength(int rasterLength)
    {
        this.rasterLength = rasterLength;
    }
}
