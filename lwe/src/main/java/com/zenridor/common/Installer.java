package com.zenridor.common;

import org.openide.modules.ModuleInstall;
import org.openide.util.Exceptions;
import org.openide.util.NbPreferences;

/**
 * Manages a module's lifecycle.
 */
public class Installer extends ModuleInstall {

	/**
	 * Runs on every start, so this proxy type in the core preferences overrides any value chosen
	 * in the previous session.
	 */
	@Override
	public void restored() {
	    // modify the default proxy type
		NbPreferences.root().node("org/netbeans/core").putInt("proxyType", 2);
	}
	
	@Override
	public void close() {
	    
        // Errors are printed and swallowed so that a failed save never stops the application from
        // closing.
        try {
            // Read before saving so the same value goes both to the ini file and to the conf file.
            String scaleValue = LWEProperties.getInstance().getProperty(LWEConstants.FONT_SIZE_KEY);
            LWEProperties.getInstance().saveProperties();
            // keep the font size in the default options of the conf file
            if (scaleValue != null) {
                LWEConfUtils.storeProperty2DefaultOptions(LWEConstants.FONT_SIZE_KEY, scaleValue);
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
	}
}
