/*
 * Holds the string constants shared by the common utilities. They cover the ini and conf file
 * names for the two brandings, keys read from the ini file through LWEProperties, option names
 * inside the conf file's default_options line, the font sizes that map to icon scales, and the
 * icon resource package paths.
 */
package com.zenridor.common;

public class LWEConstants {

    public static final String APP_NAME = "LWE";
    public static final String APP_NAME_IDEC = "FWE";
    public static final String APP_FULL_NAME_KEY = "AppFullName";
    public static final String LWE_INI_FILENAME = "LWE.ini";
    public static final String FWE_INI_FILENAME = "FWE.ini";
    public static final String SIEMENS_CONF_FILENAME = "lwe.conf";
    public static final String IDEC_CONF_FILENAME = "fwe.conf";
    public static final String COMPANY_KEY = "company";
    public static final String COMPANY_SIEMENS = "Siemens";
    public static final String COMPANY_IDEC = "Idec";
    /**
     * Directory name that LWECommonUtils searches for in the class location on macOS and Linux to
     * find the install root.
     */
    public static final String APP_ROOT_PATH_NAME = "lwe";
    public static final String LANGUAGE_OPTIONS_KEY = "language_options";
    public static final String TRANSFER_TARGET_IP = "transfer_target_ip";

    public static final String DEFAULT_OPTIONS = "default_options";
    /**
     * The same option names appear as literals in LWEConfUtils, where a key starting with -- is
     * stored as key, space, value and the others as key=value.
     */
    public static final String LANGUAGE_KEY = "-J-Duser.language";
    public static final String COUNTRY_KEY = "-J-Duser.country";
    public static final String FONT_SIZE_KEY = "--fontsize";
    /**
     * LWECommonUtils.getScale turns these font sizes, 12, 16 and 20, into the icon scales 100, 120
     * and 150.
     */
    public static final String FONT_SIZE_VALUE_100 = "12";
    public static final String FONT_SIZE_VALUE_120 = "16";
    public static final String FONT_SIZE_VALUE_150 = "20";
    public static final String ICON_RES_PACKAGE_NAME_SIEMENS = "/com/zenridor/common/images/siemens/";
    public static final String ICON_RES_PACKAGE_NAME_IDEC = "/com/zenridor/common/images/idec/";
    public static final String NETWORK_ADAPTER_KEY = "NetworkAdapter";

    public static final String ICON_EXTENSION_PNG = "png";

    public static final String DEAFULT_PROJECT_NAME = "lwe";
    public static final String DEAFULT_PROJECT_NAME_IDEC = "fwe";
    public static final String ADDRESSBook_IP_ADDRESS = "AddressBookIpAddress";
    public static final String COMPONENT_PACKAGE_NAME_KEY = "ComponentPackageName";
    public static final String ORIGINAL_COMPONENT_PACKAGE_NAME_KEY = "OriginalComponentPackageName";
    public static final String DEFAULT_ORIGINAL_COMPONENT_PACKAGE_NAME = "com.siemens.logo.udwp.editor.component";

}
