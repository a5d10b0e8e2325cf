/*
 * Names the XML elements and attributes used to save IP settings: a properties root holds an
 * ipaddresses list of ipaddressentry items, each carrying ip, name, mask and gate attributes.
 */
package com.zenridor.libs;

public interface XmlStorageConstants {
    /**
     * 保存ip配置
     */
    public static final String NODE_SETTING_PROPERTIES_ROOT = "properties";
    public static final String NODE_SETTING_PROPERTIES_IPADDRESSES = "ipaddresses";
    public static final String NODE_SETTING_PROPERTIES_IPADDRESSENTRY = "ipaddressentry";
    /**
     * Attribute name for the index of the selected IP entry.
     */
    public static final String ATT_SETTING_PROPERTIES_SELECTED_IP_INDEX = "selectedindex";
    public static final String ATT_SETTING_PROPERTIES_IP = "ip";
    public static final String ATT_SETTING_PROPERTIES_IP_NAME = "name";
    public static final String ATT_SETTING_PROPERTIES_IP_MASK = "mask";
    public static final String ATT_SETTING_PROPERTIES_IP_GATE = "gate";
}
