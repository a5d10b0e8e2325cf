/*
 * Reads and rewrites the default_options line of the conf file located through LWECommonUtils, and
 * caches the language, country and font size options found there. Each store call reads all lines,
 * edits the first line containing default_options, moves that line to the end of the list and
 * writes every line back in UTF-8. The getters check the static cache first and parse the conf
 * file only when a value is missing. The add and modify helpers also update the cache, so a stored
 * value is returned afterwards without rereading the file. Keys starting with -- are written as
 * key, space, value; other keys as key=value.
 */
package com.zenridor.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.openide.util.Exceptions;

public class LWEConfUtils {

    /**
     * Cache shared by the getters and the edit helpers, keyed by option name such as --fontsize;
     * it is static and nothing clears it.
     */
    private static Map<String, String> properties = new HashMap<String, String>();

    public static void storeProperty2DefaultOptions(String key, String value)
            throws java.io.IOException {
        List<String> confLines = getAllConfLines();

        String defaultOptions = getDefaultOptionsProperty(confLines);
        String newOptions = null;
        // add the property or replace its value in the default options
        if (defaultOptions != null && !defaultOptions.contains(key)) {
            newOptions = addProperty2DefaultOptions(defaultOptions, key, value);
        } else if (defaultOptions != null && defaultOptions.contains(key)) {
            newOptions = modifyPropertyOfDefaultOptions(defaultOptions, key, value);
        }

        // Nothing is written when no default_options line was read, so a file that could not be
        // read is not replaced by an empty one.
        if (newOptions != null) {
            // remove drops the first line equal to the old text and add appends the new one, so
            // the default_options line ends up last in the file.
            confLines.remove(defaultOptions);
            confLines.add(newOptions);
            storeConfFile(confLines);
        }
    }

    public static void storeProperties2DefaultOptions(Map<String, String> properties)
            throws java.io.IOException {
        List<String> confLines = getAllConfLines();

        String defaultOptions = getDefaultOptionsProperty(confLines);
        String newOptions = defaultOptions;
        // add each property or replace its value in the default options
        for (String key : properties.keySet()) {
            if (newOptions != null && !newOptions.contains(key)) {
                newOptions = addProperty2DefaultOptions(newOptions, key, properties.get(key));
            } else if (newOptions != null && newOptions.contains(key)) {
                newOptions = modifyPropertyOfDefaultOptions(newOptions, key, properties.get(key));
            }
        }

        if (newOptions != null) {
            confLines.remove(defaultOptions);
            confLines.add(newOptions);
            storeConfFile(confLines);
        }
    }

    /**
     * Inserts the option before the last double quote of the line: default_options="-J-Xms24m"
     * with key --fontsize and value 16 becomes default_options="-J-Xms24m --fontsize 16".
     */
    private static String addProperty2DefaultOptions(String originalOptions, String key, String value) {
        String newOptions = originalOptions;

        if (key.startsWith("--")) {
            newOptions = originalOptions.substring(0, originalOptions.lastIndexOf("\""))
                    + " " + key + " " + value + "\"";
        } else {
            newOptions = originalOptions.substring(0, originalOptions.lastIndexOf("\""))
                    + " " + key + "=" + value + "\"";
        }

        properties.put(key, value);

        return newOptions;
    }

    /**
     * Splices the new value into the line and keeps the text before and after it. For a line
     * ending in --fontsize 12" the tail is --fontsize 12", the value runs from index 11 up to 13
     * (exclusive), and 16 replaces 12 while the closing quote stays.
     */
    private static String modifyPropertyOfDefaultOptions(String originalOptions, String key, String newValue) {
        String subOptions = originalOptions.substring(originalOptions.indexOf(key));
        int propertyValueStartIndex = getPropertyValueStartIndex(subOptions, key);
        int propertyValueEndIndex = getPropertyValueEndIndex(subOptions, key);
        String oldValue = subOptions.substring(propertyValueStartIndex, propertyValueEndIndex);

        // Only the value itself is replaced, not the same text further on.
        String newOptions = originalOptions.substring(0, originalOptions.indexOf(key))
                + subOptions.substring(0, propertyValueStartIndex) + newValue + subOptions.substring(propertyValueEndIndex);

        properties.remove(key);
        properties.put(key, newValue);

        return newOptions;
    }

    /**
     * For -- keys the value ends at the first space after the one that follows the key; for other
     * keys it ends at the first space. When no space follows, the end is one before the tail's
     * length, which leaves out the line's closing quote.
     */
    private static int getPropertyValueEndIndex(String keyStartOptions, String key) {
        int endIndex = -1;
        if (key.startsWith("--")) {
            int valueStartIndex = keyStartOptions.indexOf(" ") + 1;
            endIndex = keyStartOptions.indexOf(" ", valueStartIndex);
        } else {
            endIndex = keyStartOptions.indexOf(" ");
        }

        if (endIndex == -1) {
            endIndex = keyStartOptions.length() - 1;
        }

        return endIndex;
    }

    /**
     * For -- keys the value starts just after the first space of the tail; for other keys it
     * starts just after the first equals sign.
     */
    private static int getPropertyValueStartIndex(String keyStartOptions, String key) {
        int startIndex = -1;

        if (key.startsWith("--")) {
            startIndex = keyStartOptions.indexOf(" ") + 1;
        } else {
            startIndex = keyStartOptions.indexOf("=") + 1;
        }

        return startIndex;
    }

    /**
     * The conf file is parsed again whenever either part is uncached; a found pair such as en and
     * US builds the locale.
     */
    public static Locale getLocale() {
        String language = properties.get("-J-Duser.language");
        String country = properties.get("-J-Duser.country");

        if (language == null || country == null) {
            parseDefaultOptions();

            language = properties.get("-J-Duser.language");
            country = properties.get("-J-Duser.country");
        }

        // Without both options in the conf file the default locale applies.
        return language == null || country == null ? Locale.getDefault() : new Locale(language, country);
    }

    /**
     * Returns null when the conf file has no --fontsize option, and in that case every call reads
     * the file again.
     */
    public static String getFontSize() {
        String fontSize = properties.get("--fontsize");
        if (fontSize == null) {
            parseDefaultOptions();

            fontSize = properties.get("--fontsize");
        }

        return fontSize;
    }

    /**
     * Takes exactly two characters after each key and its separator. Language, country and font
     * size values are therefore assumed to be two characters long. A missing option is not cached.
     */
    private static void parseDefaultOptions() {

        String defaultOptions = getDefaultOptionsProperty(getAllConfLines());
        if (defaultOptions != null) {
            if (defaultOptions.contains("-J-Duser.language")) {
                // Skips the key and its one-character separator: for -J-Duser.language=en the
                // index lands on the e; the same offset applies to the space after --fontsize.
                int langIndex = defaultOptions.indexOf("-J-Duser.language") + "-J-Duser.language".length() + 1;
                String lang = defaultOptions.substring(langIndex, langIndex + 2);
                properties.put("-J-Duser.language", lang);
            }

            if (defaultOptions.contains("-J-Duser.country")) {
                int countryIndex = defaultOptions.indexOf("-J-Duser.country") + "-J-Duser.country".length() + 1;
                String country = defaultOptions.substring(countryIndex, countryIndex + 2);
                properties.put("-J-Duser.country", country);
            }

            if (defaultOptions.contains("--fontsize")) {
                int fontSizeValueIndex = defaultOptions.indexOf("--fontsize") + "--fontsize".length() + 1;
                String fontSizeValue = defaultOptions.substring(fontSizeValueIndex, fontSizeValueIndex + 2);
                properties.put("--fontsize", fontSizeValue);
            }
        }
    }

    /**
     * Returns an empty list when the file cannot be read; the store methods then write nothing.
     */
    private static List<String> getAllConfLines() {
        // The path follows the company-dependent conf file name chosen by LWECommonUtils, and the
        // file is decoded as UTF-8.
        List<String> confLines = new ArrayList<String>();

        try {

            confLines = Files.readAllLines(Paths.get(LWECommonUtils.getConfFilePath()), StandardCharsets.UTF_8);

        } catch (Exception exp) {
            Exceptions.printStackTrace(exp);
        }

        return confLines;
    }

    /**
     * Takes the first line that contains default_options anywhere in its text; returns null when
     * no line matches or the list is empty, and the store methods then skip writing.
     */
    private static String getDefaultOptionsProperty(List<String> confLines) {
        String defaultOptions = null;

        for (String line : confLines) {
            if (line.contains("default_options")) {
                defaultOptions = line;
                break;
            }
        }
        return defaultOptions;
    }

    private static void storeConfFile(List<String> confLines) throws IOException {
        // Overwrites the whole file with the given lines in UTF-8, each followed by the platform
        // line separator.
        Files.write(Paths.get(LWECommonUtils.getConfFilePath()), confLines, StandardCharsets.UTF_8);
    }
}
