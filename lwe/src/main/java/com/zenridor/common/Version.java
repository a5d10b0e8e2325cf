/*
 * Describes the running LWE build: one lazily created Version carries the major, minor and build
 * numbers and the build time, all copied from class constants, and the VersionType enum sorts
 * releases into Demo, Test or Full. Callers get the instance through getCurrentVersion. They then
 * format it with toString or getDebugVersion, order it against another Version with compareTo, or
 * query its type. The application file name is looked up from properties on first request and
 * cached. The OEM check reads the shared LWEProperties instance rather than this object's fields.
 */
package com.zenridor.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/*************************************************************************
 * LWE的版本信息管理类
 *<br>支持的版本信息类型有，Demo\Test\Full
 *************************************************************************/

public class Version implements Comparable
{
    /** 版本号 */
    private static final int MAJOR_VERSION = 1;
    /** 版本号 */
    private static final int MINOR_VERSION = 0;
    /** 版本号 */
    private static final int BUILD_VERSION = 1;
    /** 集成代码的版本号 */
    private static final int INTEGRATION_VERSION = 4;
    
    /** 版本的创建时间 */
    private static final String BUILD_TIME = "2019-02-01 10-30";

    /**
     * 官方支持的版本
     */
    public enum VersionType
    {
        /**
         * Each constant's display name is also the text that parseVersionType matches against.
         */
        Demo("Demo"),
        Test("Test"),
        Full("Full");
        
        private String typeName;
        
        VersionType(String description)
        {
            this.typeName = description;
        }
        
        public String getTypeName()
        {
            return typeName;
        }

        /**
         * Changing a name here alters the shared enum constant, so later parseVersionType calls
         * match the new text instead.
         */
        public void setTypeName(String typeName)
        {
            this.typeName = typeName;
        }

        /**
         * 解析版本类型信息
         * @param type
         * @return 版本类型
         */
        public static VersionType parseVersionType(String type)
        {
            // Full is the fallback: null or unknown text such as "beta" fails both checks below;
            // matching ignores case, so "demo" yields Demo.
            VersionType versionType = Full;
            
            if(Demo.getTypeName().equalsIgnoreCase(type))
                versionType = Demo;
            else if( Test.getTypeName().equalsIgnoreCase(type))
                versionType = Test;

            return versionType;
        }
    }
    
    /** 版本类型 */
    private VersionType versionType = VersionType.Full;
    
    /** 附加信息 */
    private static final String VERSION_ADDON = "";
    
    /** 版本号 */
    private int majorVersion;
    
    /** 版本号 */
    private int minorVersion;
    
    /** 版本号 */
    private int buildVersion;
    
    /** 版本创建时间 */
    private String buildTime;
    
    /** 应用程序的名称 */
    private String applicationFileName;
    
    /** 版本信息 */
    private static Version currentVersion;
    
    /** 版本附加信息 */
    private String versionAddon = "";

    /**
     * 私有的构造函数
     */
    private Version()
    {
        // Every field is filled from the class constants, so with the values shown the instance
        // reads 1.0.1.
        majorVersion = Version.MAJOR_VERSION;
        minorVersion = Version.MINOR_VERSION;
        buildVersion = Version.BUILD_VERSION;
        buildTime = Version.BUILD_TIME;
        versionAddon = Version.VERSION_ADDON;
    }

    /**
     * Orders by major, then minor, then build number; the integration number, build time, type and
     * addon play no part. Example: 1.0.1 against 1.2.0 ties on major, then 0 < 2 on minor gives
     * -1. Passing a non-Version fails the cast.
     */
    @Override
    public int compareTo(Object comparedObject)
    {
        Version comparedVersion = (Version) comparedObject;

        if (majorVersion < comparedVersion.getMajorVersion())
            return -1;
        else if (majorVersion > comparedVersion.getMajorVersion())
            return 1;
        else
        {
            if (minorVersion < comparedVersion.getMinorVersion())
                return -1;
            else if (minorVersion > comparedVersion.getMinorVersion())
                return 1;
            else
            {
                    // Reached only when major and minor are equal; the build number breaks the
                    // tie, and equal builds give 0.
                    if (buildVersion < comparedVersion.getBuildVersion())
                    {
                        return -1;
                    }
                    else if (buildVersion > comparedVersion.getBuildVersion())
                    {
                        return 1;
                    }
                    else
                        return 0;
            }
        }
    }

    /**
     * Two Versions are equal exactly when compareTo reports 0, that is, the same three numbers;
     * null or any non-Version is unequal because instanceof is false for it.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Version))
        {
            return false;
        }

        if (compareTo((Version) obj) == 0)
            return true;
        else
            return false;
    }

    /**
     * Gets the name of the product as visible in the file system.
     * 
     * @return The fileName value.
     */
    public String getApplicationFileName()
    {
        // The name is resolved once and stored, so later calls return the cached value without
        // reading properties again.
        if (applicationFileName == null)
        {
            Properties properties = null;
            FileInputStream appStream = null;
            try
            {
                properties = new Properties();
                properties.load(appStream);
                appStream.close();
            }
            catch (IOException ioe)
            {
            }

            // app.fileName takes precedence; when it is absent app.name.long is used, and an empty
            // string if both are missing.
            String name = properties.getProperty("app.fileName");
            if (name == null)
                name = properties.getProperty("app.name.long", "");

            applicationFileName = name;
        }

        return applicationFileName;
    }

    /**
     * @return The buildVersionNumber value.
     */
    public int getBuildVersion()
    {
        return buildVersion;
    }

    /**
     * @return The majorVersionNumber value.
     */
    public int getMajorVersion()
    {
        return majorVersion;
    }

    /**
     * @return The minorVersionNumber value
     */
    public int getMinorVersion()
    {
        return minorVersion;
    }

    /**
     * Returns the version addon.
     * 
     * @return The addon.
     */
    public final String getVersionAddon()
    {
        return versionAddon;
    }

    /**
     * Method isDemoVersion
     * 
     * @return boolean True if is demo version.
     */
    public final boolean isDemoVersion()
    {
        return VersionType.Demo == this.versionType;
    }

    /**
     * Method isFullVersion
     * 
     * @return boolean True if is full version.
     */
    public final boolean isFullVersion()
    {
        return VersionType.Full == this.versionType;
    }

    /**
     * Method isOEMVersion
     * 
     * @return boolean True if is OEM version.
     */
    public final boolean isOEMVersion()
    {
        // The result depends on global configuration, not on this object: it is true whenever the
        // company property differs, ignoring case, from the fixed vendor name.
        return !LWEProperties.getInstance().getProperty("company")
            .equalsIgnoreCase("ExampleVendor");
    }

    /**
     * Method isTestVersion
     * 
     * @return boolean True if is test version.
     */
    public final boolean isTestVersion()
    {
        return VersionType.Test == this.versionType;
    }

    /**
     * Method isValidVersion.
     * 
     * @return True if it is a valid version.
     */
    public boolean isValidVersion()
    {
        // Each of the three numbers must be zero or more; with the constants shown (1, 0, 1) the
        // result is true.
        if (majorVersion >= 0 && minorVersion >= 0 && buildVersion >= 0)
            return true;
        else
            return false;
    }
    
    /**
     * 获取当前版本的字符串表示
     */
    public String toString()
    {
        // Produces the release form V<major>.<minor>.<build>, for example V1.0.1 with the current
        // constants.
        StringBuffer versionString = new StringBuffer();
        versionString.append('V');
        versionString.append(majorVersion);
        versionString.append('.');
        versionString.append(minorVersion);
        versionString.append('.');
        versionString.append(buildVersion);
        return versionString.toString();
    }

    /**
     * Method getDebugVersion 获取调试版本的字串 VMajor.Minor.Build.CodeRevision
     * 
     * @return String The version string.
     */
    public String getDebugVersion()
    {
        StringBuffer versionString = new StringBuffer();
        versionString.append('V');
        versionString.append(majorVersion);
        versionString.append('.');
        versionString.append(minorVersion);
        versionString.append('.');
        versionString.append(buildVersion);
        versionString.append('.');
        versionString.append(Version.INTEGRATION_VERSION);

        return versionString.toString();
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards; because the
     * constructor is private, this is the only way to obtain a Version.
     */
    public static Version getCurrentVersion()
    {
        if (currentVersion == null)
        {
            currentVersion = new Version();
        }
        return currentVersion;
    }
    
    /**
     * Returns the time text copied from BUILD_TIME at construction.
     */
    public String getBuildTime() {
        return buildTime;
    }
}
