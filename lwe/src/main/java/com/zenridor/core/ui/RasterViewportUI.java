package com.zenridor.core.ui;

import javax.swing.plaf.basic.BasicViewportUI;

/**
 * Viewport look of the raster tables.
 */
public class RasterViewportUI extends BasicViewportUI
{
}
