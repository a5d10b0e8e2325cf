/*
 * Resolves localized strings from this package's NbBundle resources and falls back to the key
 * itself when no message is found. The second variant substitutes one parameter into the message.
 */
package com.zenridor.core.filetype.vm;

import java.util.MissingResourceException;

import org.openide.util.NbBundle;

public class BundleUtil {

    public static String getString(String key) {
        String value = null;
        try {
            value = NbBundle.getMessage(BundleUtil.class, key);
        } catch (MissingResourceException e) {
            //Do nothing
        }
        // A missing key throws MissingResourceException, which is swallowed above, so for example
        // getString("NO_SUCH_KEY") yields "NO_SUCH_KEY".
        if (value == null) {
            return key;
        }
        return value;
    }

    public static String getString(String key, Object param1) {
        String value = null;
        try {
            value = NbBundle.getMessage(BundleUtil.class, key, param1);
        } catch (MissingResourceException e) {
            //Do nothing
        }
        if (value == null) {
            return key;
        }
        return value;
    }
}
