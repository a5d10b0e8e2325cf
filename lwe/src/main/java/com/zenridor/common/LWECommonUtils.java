/*
 * Resolves the application's install root once, when the class loads, and builds the etc directory
 * and conf file paths from it. The company name and language list come from the ini-backed
 * LWEProperties singleton. The icon scale is derived from the font size that LWEConfUtils reads
 * from the conf file. LWEConfUtils and LWEProperties build their file paths from getLWEAppPath, so
 * they all share the root fixed at class initialisation.
 */
package com.zenridor.common;

import java.io.File;

public class LWECommonUtils {

    /**
     * Set only by the static initializer, so changing the working directory after the class has
     * loaded does not move the root.
     */
    private static String lweAppPath = null;

    static {
        lweAppPath = getLWERootPath();
    }

    public static String getCompanyName() {
        return LWEProperties.getInstance().getProperty(LWEConstants.COMPANY_KEY);
    }

    public static String[] getLanguageOptions() {
        String options = LWEProperties.getInstance().getProperty(LWEConstants.LANGUAGE_OPTIONS_KEY);

        // The stored value is a comma-separated list; the parts are returned as written, with no
        // trimming.
        return options.split(",");
    }

    /**
     * Maps the conf font size to an icon scale suffix: 12 gives "100", 16 gives "120", 20 gives
     * "150", and null or any other value gives "100".
     */
    public static String getScale() {
        String scale = "100";
        String fontSize = LWEConfUtils.getFontSize();
        if (fontSize == null || LWEConstants.FONT_SIZE_VALUE_100.equals(fontSize)) {
            scale = "100";
        } else if (LWEConstants.FONT_SIZE_VALUE_120.equals(fontSize)) {
            scale = "120";
        } else if (LWEConstants.FONT_SIZE_VALUE_150.equals(fontSize)) {
            scale = "150";
        }

        return scale;
    }

    public static String getLWEAppPath() {
        return lweAppPath;
    }

    public static String getEtcPath() {
        // Ends with a separator so callers can append a bare file name, as LWEProperties does with
        // the ini file.
        return getLWEAppPath() + File.separator + "etc" + File.separator;
    }

    public static String getConfFilePath() {
        return getLWEAppPath() + File.separator + "etc" + File.separator + getConfFileName();
    }

    /**
     * Picks lwe.conf only when the company property matches the company constant tested in the
     * first branch; any other or missing value selects fwe.conf.
     */
    private static String getConfFileName() {
        String confFileName = LWEConstants.SIEMENS_CONF_FILENAME;
        if (LWEConstants.COMPANY_SIEMENS.equals(LWEProperties.getInstance().getProperty(LWEConstants.COMPANY_KEY))) {
            confFileName = LWEConstants.SIEMENS_CONF_FILENAME;
        } else {
            confFileName = LWEConstants.IDEC_CONF_FILENAME;
        }
        return confFileName;
    }

    private static String getLWERootPath() {
        // This is the result on every platform other than macOS and Linux: the process working
        // directory.
        String appPath = System.getProperty("user.dir");

        if (System.getProperty("os.name").toUpperCase().startsWith("MAC")) {

            // Uses the location the class was loaded from and keeps everything up to and including
            // the lwe directory name, without its trailing slash; /opt/app/lwe/modules/x.jar gives
            // /opt/app/lwe.
            String fullPath = LWECommonUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            System.out.println("fullPath: " + fullPath);
            String sep = "/";
            String lweDir = sep + LWEConstants.APP_ROOT_PATH_NAME + sep;
            int lweIndex = fullPath.indexOf(lweDir);
            String tempPath = fullPath.substring(0, lweIndex + lweDir.length() - 1);
            System.out.println("tempPath: " + tempPath);

            String filePrefix = "file:";
            // Strips a leading file: scheme that the location path may carry; the prefix is
            // compared without regard to case.
            if (tempPath.toLowerCase().startsWith(filePrefix)) {
                tempPath = tempPath.substring(filePrefix.length());
            }

            System.out.println("path: " + tempPath);
            if (tempPath != null) {
                appPath = tempPath;
            }

        } else if (System.getProperty("os.name").toUpperCase().startsWith("LINUX")) {

            String fullPath = LWECommonUtils.class.getProtectionDomain().getCodeSource().getLocation().getPath();
            System.out.println("fullPath: " + fullPath);
            String sep = "/";
            String debugLweDir = sep + LWEConstants.APP_ROOT_PATH_NAME + sep;
            // When a lwe/modules segment exists, the root is the directory that contains lwe:
            // /opt/app/lwe/modules/x.jar gives /opt/app. A path with only /lwe/, such as
            // /src/lwe/target/classes/, gives /src/lwe.
            String lweDir = sep + LWEConstants.APP_ROOT_PATH_NAME + sep + "modules" + sep;
            int lweIndex = fullPath.indexOf(lweDir);

            // fall back to / + APP_ROOT_PATH_NAME + / when no modules directory is found
            String tempPath = "";
            if (lweIndex == -1) {
                lweIndex = fullPath.indexOf(debugLweDir);
                tempPath = fullPath.substring(0, lweIndex + debugLweDir.length() - 1);
            } else {
                tempPath = fullPath.substring(0, lweIndex);
            }
            System.out.println("tempPath: " + tempPath);

            String filePrefix = "file:";
            if (tempPath.toLowerCase().startsWith(filePrefix)) {
                tempPath = tempPath.substring(filePrefix.length());
            }

            System.out.println("path: " + tempPath);
            if (tempPath != null) {
                appPath = tempPath;
            }

        }

        return appPath;
    }
}
