/*
 * Keeps the application's ini settings in one lazily created instance. The constructor loads
 * LWE.ini, or FWE.ini under the FWE branding, from the etc directory into a Properties object that
 * every getter and setter then uses. Typed getters return the caller's default when a key is
 * missing or cannot be parsed. Setters change only memory, and saveProperties writes the whole set
 * back to the file. Static helpers find a file on the classpath and load a separate Properties
 * file without touching the instance.
 */
package com.zenridor.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.openide.util.NbBundle;

public class LWEProperties {

    /**
     * Created on the first getInstance call, which is therefore when the ini file is read.
     */
    private static LWEProperties instance = null;

    private Properties properties = null;
    private String originalFontSize = null;

    private LWEProperties() {
        String propertyFile = getPropertyFileName();

        if (!loadProperties(propertyFile)) {
            System.out.println("No properties found!");
        }

        // Remembers the font size as loaded, so getOriginalFontSize still returns it after later
        // changes.
        originalFontSize = getProperty(LWEConstants.FONT_SIZE_KEY);
    }

    private static String getPropertyFileName() {
        String IniFileName = LWEConstants.LWE_INI_FILENAME;
        if (LWEConstants.APP_NAME_IDEC.equals(
                NbBundle.getBranding().toUpperCase())) {
            IniFileName = LWEConstants.FWE_INI_FILENAME;
        }

        // The ini file sits in the etc directory under the root that LWECommonUtils resolved.
        return LWECommonUtils.getEtcPath() + IniFileName;
    }

    /**
     * Returns singleton instance of LWEProperties.
     *
     * @return properties
     */
    public static LWEProperties getInstance() {
        // The first call loads the file; later calls return the same object.
        if (instance == null) {
            instance = new LWEProperties();
        }
        return instance;
    }

    /**
     * Find a file in the classpath.
     */
    static public String findFileInClassPath(String fileName) {

        String totalString = null;
        int lastIndex = 0;
        final String NOTFOUND = "not found";
        String pathSeparator = System.getProperty("path.separator", NOTFOUND);
        String fileSeparator = System.getProperty("file.separator", "\\");
        String classPath = System.getProperty("java.class.path", NOTFOUND);

        // Returns null when either system property is missing.
        if (pathSeparator.equals(NOTFOUND) || classPath.equals(NOTFOUND)) {
            return totalString;
        }

        int index;

        // For each entry before the last, the entry itself is returned when it is an existing file
        // whose name ends with fileName, ignoring case; otherwise entry, separator and fileName
        // joined are tried. The last entry gets only the joined test. With the classpath
        // lib/core.jar:conf and LWE.ini, conf/LWE.ini is returned if it exists, otherwise null.
        do {
            index = classPath.indexOf(pathSeparator, lastIndex);

            if (index == -1) {
                String helpStr = classPath.substring(lastIndex);
                helpStr = helpStr + fileSeparator + fileName;
                if (testFileAvailable(helpStr)) {
                    totalString = helpStr;
                }
                return totalString;
            }
            String helpStr = classPath.substring(lastIndex, index);
            if (testFileAvailable(helpStr)
                    && (helpStr.substring(helpStr.length() - fileName.length()).equalsIgnoreCase(fileName))) {
                totalString = helpStr;
                return totalString;
            }

            helpStr = helpStr + fileSeparator + fileName;
            if (testFileAvailable(helpStr)) {
                totalString = helpStr;
                return totalString;
            }

            // Moves past the separator so the next search starts at the following entry.
            lastIndex = index + 1;

        } while (true);

    }

    /**
     * Test whether the file with the given name is availabe
     */
    private static boolean testFileAvailable(String fileName) {

        // isFile is false for directories and missing paths, so only regular files count as found.
        try {
            File f = new File(fileName);
            return f.isFile();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String propValue;
        propValue = properties.getProperty(key);
        if (propValue != null) {
            try {
                // new Boolean gives true only for the text true in any case and false for any
                // other text, so defaultValue applies only when the key is missing.
                return (new Boolean(propValue)).booleanValue();
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public double getDoubleProperty(String key, double defaultValue) {
        String propValue;
        propValue = properties.getProperty(key);
        if (propValue != null) {
            try {
                return (Double.parseDouble(propValue));
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public int getIntProperty(String key, int defaultValue) {
        String propValue;
        propValue = properties.getProperty(key);
        if (propValue != null) {
            try {
                // Text that is not an integer, such as 1.5, falls back to defaultValue.
                return (Integer.parseInt(propValue));
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns an instance of Properties
     */
    public static Properties getProperties(String fileName) {
        // Absolute names are read directly and relative ones are looked up with
        // findFileInClassPath; null is returned when no file is found or reading fails.
        String propertyFile = null;
        if (new File(fileName).isAbsolute()) {
            propertyFile = fileName;
        } else {
            propertyFile = findFileInClassPath(fileName);
        }

        if (propertyFile != null) {
            try {
                Properties addProps = new Properties();
                FileInputStream appStream = new FileInputStream(propertyFile);
                addProps.load(appStream);
                appStream.close();
                return addProps;
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public final String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public boolean getProperty(String key, boolean defaultValue) {
        String propValue;
        propValue = properties.getProperty(key);
        if (propValue != null) {
            try {
                return (new Boolean(propValue)).booleanValue();
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Loads the properties from the given file.
     *
     * @return boolean indicate if everything works fine
     */
    private boolean loadProperties(String propertyFile) {
        try {

            // Assigned before the file is opened, so a failed load still leaves an empty, usable
            // Properties and the getters return null instead of failing.
            properties = new Properties();
            FileInputStream appStream = new FileInputStream(propertyFile);
            properties.load(appStream);
            appStream.close();
            return true;
        } catch (IOException ioe) {
            System.out.println("loading " + propertyFile + " failed");
            return false;
        }
    }

    /**
     * Returns the removed value, or null when the key was not present.
     */
    public Object removePropertyKey(String propertyKey) {
        return properties.remove(propertyKey);
    }

    /**
     * Saves all the properties within <tt>LWEProperties</tt> in 
     * a file.
     * 
     * @exception java.io.FileNotFoundException     
     * @exception java.io.IOException  
     */
    public void saveProperties()
            throws java.io.FileNotFoundException, java.io.IOException {
        // Properties.store rebuilds the file from memory, so comments in the file that was read
        // are not kept and key order follows the hash table.
        String propertyFileName = getPropertyFileName();

        File propertyFile = new File(propertyFileName);
        // A relative name not found on the classpath is saved as given.
        String classPathFile = propertyFile.isAbsolute() ? null : findFileInClassPath(propertyFileName);
        if (classPathFile != null) {
            propertyFile = new File(classPathFile);
        }

        if (propertyFile != null) {
            // if the parent directory doesn't exist, create it
            if (!propertyFile.getAbsoluteFile().getParentFile().exists()) {
                propertyFile.getAbsoluteFile().getParentFile().mkdirs();
            }

            FileOutputStream appStream = new FileOutputStream(propertyFile);
            properties.store(appStream, "LWE Properties");
            appStream.close();
        }
    }
    
    /**
     * Saves properties customization in a user specified
     * file.
     * 
     * @param properties
     * @param fileName     
     */    
    public void saveProperties(Properties properties, String fileName)
            throws IOException {
        // The properties parameter shadows the field, so the given set is written rather than the
        // instance's; the file name is resolved the same way as in saveProperties().
        File propertyFile = new File(fileName);
        // A relative name not found on the classpath is saved as given.
        String classPathFile = propertyFile.isAbsolute() ? null : findFileInClassPath(fileName);
        if (classPathFile != null) {
            propertyFile = new File(classPathFile);
        }

        if (propertyFile != null) {
            try {

                // if the parent directory doesn't exist, create it
                if (!propertyFile.getAbsoluteFile().getParentFile().exists()) {
                    propertyFile.getAbsoluteFile().getParentFile().mkdirs();
                }

                FileOutputStream appStream = new FileOutputStream(propertyFile);
                properties.store(appStream, "LWE DefaultProperties");
                appStream.close();
            } catch (IOException e) {
                throw e;
            }
        }
    }
        
    /**
     * Stores the text true or false and returns the previous value, or null.
     */
    public Object setBooleanProperty(String key, boolean value) {
        return properties.setProperty(key, (new Boolean(value)).toString());
    }

    public void setIntProperty(String key, int value) {
        setProperty(key, String.valueOf(value));
    }

    public Object setProperty(String key, String value) {
        return properties.setProperty(key, value);
    }

    /**
     * Keeps a recent-files list in keys file1 to file4, newest first: each step writes the carried
     * name and carries the slot's old value down. With file1=A and file2=C, sortFilenames(C)
     * leaves file1=C and file2=A and stops on meeting C again. A new name with all four slots
     * filled pushes out the old file4 value and returns it.
     */
    public Object sortFilenames(String value) {
        String oldKey = value;
        for (int i = 1; i <= 4; i++) {
            oldKey = (String) properties.setProperty("file" + i, oldKey);
            // Stops at the first empty slot and returns null.
            if (oldKey == null) {
                break;
            }
            if (oldKey.equals(value)) {
                break;
            }
        }
        return oldKey;
    }

    /**
     * Replaces the backing object, so later getters and saves work on the given set.
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Null when the ini file had no --fontsize key or could not be loaded.
     */
    public String getOriginalFontSize() {
        return originalFontSize;
    }
}
