/*
 * Builds a full classpath path from a short image file name and loads it through the NetBeans
 * platform image loader.
 */
package com.zenridor.core.ui.util;

import java.awt.Image;

import org.openide.util.ImageUtilities;

public class ImageUtil {
    
    /**
     * The trailing slash is required, because getIcon appends the name directly without adding a
     * separator.
     */
    private static final String imageBase = "com/zenridor/core/ui/image/";
    
    /**
     * iconName is relative: "a.png" loads classpath resource "com/zenridor/core/ui/image/a.png".
     */
    public static Image getIcon(String iconName) {
        return ImageUtilities.loadImage(imageBase + iconName);
    }
    
}
