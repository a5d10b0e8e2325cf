package com.zenridor.core.ui;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button pointing in one of the SwingConstants directions NORTH, SOUTH, EAST or WEST.
 */
public class RasterArrowButton extends BasicArrowButton
{
    public RasterArrowButton(int direction)
    {
        super(direction);
    }
}
