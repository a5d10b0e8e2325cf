/*
 * Loads icons through the NetBeans ImageUtilities from a resource package chosen by the company
 * property. Scaled variants are picked by the font size set in the conf file, via
 * LWECommonUtils.getScale.
 */
package com.zenridor.common;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;

public class LWEImageUtils {

    public static Icon getCompanyScaleIcon(String iconName, String extension) {
        String iconResPath = getIconResouce(iconName, extension);
        return ImageUtilities.loadImageIcon(iconResPath, false);
    }

    /**
     * Falls back to defaultIconName in the same package when the scaled icon is not found; that
     * name is used as given, so it must include its extension and gets no scale suffix.
     */
    public static Icon getCompanyScaleIcon(String iconName, String extension, String defaultIconName) {
        String iconResPath = getIconResouce(iconName, extension);
        ImageIcon icon = ImageUtilities.loadImageIcon(iconResPath, false);

        if (icon == null) {
            icon = getDefaultIcon(defaultIconName);
        }

        return icon;
    }

    public static Icon getCompanyIcon(String iconName, String extension) {
        String iconPath = getIconResPackageName() + iconName + "." + extension;
        return ImageUtilities.loadImageIcon(iconPath, false);
    }

    /**
     * Builds package, name, underscore, scale, dot and extension: with font size 16, the name open
     * and extension png give the package path followed by open_120.png.
     */
    public static String getIconResouce(String iconName, String extension) {
        return getIconResPackageName()+ iconName + "_" + LWECommonUtils.getScale() + "." + extension;
    }

    /**
     * Any company value other than the two known ones, including null, keeps the first package.
     */
    public static String getIconResPackageName() {
        String iconPackageName = LWEConstants.ICON_RES_PACKAGE_NAME_SIEMENS;

        String companyName = LWECommonUtils.getCompanyName();
        if (LWEConstants.COMPANY_SIEMENS.equals(companyName)) {
            iconPackageName = LWEConstants.ICON_RES_PACKAGE_NAME_SIEMENS;
        } else if (LWEConstants.COMPANY_IDEC.equals(companyName)) {
            iconPackageName = LWEConstants.ICON_RES_PACKAGE_NAME_IDEC;
        }

        return iconPackageName;
    }

    private static ImageIcon getDefaultIcon(String iconName) {
        String iconResPath = getIconResPackageName() + iconName;
        return ImageUtilities.loadImageIcon(iconResPath, false);
    }
}
