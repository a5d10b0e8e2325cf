/*
 * List UI that paints a white grid over the normal list: a vertical line at x 23 and a horizontal
 * line at the bottom of each row of the given height. It draws at most max + 1 rows, stopping at
 * the clip height.
 */
package com.zenridor.core.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicListUI;

public class RasterListUI extends BasicListUI
{
    private int max;
    private int height;

    public RasterListUI(int fMaxTableLine, int height)
    {
        this.max = fMaxTableLine;
        this.height = height;
    }

    public void paint(Graphics g, JComponent c)
    {
        super.paint(g, c);

        Rectangle rect = g.getClipBounds();
        int h = rect.height;

            g.setColor(Color.WHITE);
            for (int v = 0; v * height < h && v < max + 1; v = v + 1)
            {
                g.drawLine(23, v * height, 23, v * height + height);
                g.drawLine(0, v * height + height - 1, 24, v * height + height - 1);
            }
        }
}
