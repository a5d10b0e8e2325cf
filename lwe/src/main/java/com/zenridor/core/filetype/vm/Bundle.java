package com.zenridor.core.filetype.vm;

import org.openide.util.NbBundle;

/**
 * Message keys resolve against the Bundle.properties file in this package.
 */
class Bundle {

    /**
     * Looks up a string from a bundle.
     *
     * @return The value of key LBL_Udw_LOADER in the bundle file.
     */
    static String LBL_Udw_LOADER() {
        // Throws MissingResourceException when the key is absent; BundleUtil falls back to the key
        // instead.
        return NbBundle.getMessage(Bundle.class, "LBL_Udw_LOADER");
    }

    /**
     * The function is not used.
     */
    private void Bundle() {
    }

}
