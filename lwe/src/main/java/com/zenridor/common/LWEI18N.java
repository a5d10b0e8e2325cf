package com.zenridor.common;

import java.util.Locale;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * UI strings of the running locale, read from the i18n strings file of this package.
 */
public class LWEI18N {

    private static LWEI18N instance = null;

    private final Locale locale;
    private final ResourceBundle strings;

    private LWEI18N() {
        locale = Locale.getDefault();
        strings = NbBundle.getBundle("com.zenridor.common.i18n", locale, LWEI18N.class.getClassLoader());
    }

    public static LWEI18N getInstance() {
        if (instance == null) {
            instance = new LWEI18N();
        }
        return instance;
    }

    /**
     * Returns null when the strings file has no such key.
     */
    public String getProperty(String key) {
        return getProperty(key, null);
    }

    public String getProperty(String key, String defaultValue) {
        return strings.containsKey(key) ? strings.getString(key) : defaultValue;
    }

    public Locale getLocale() {
        return locale;
    }
}
