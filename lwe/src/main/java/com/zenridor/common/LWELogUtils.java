/*
 * Logs a message through java.util.logging on the logger named by className, prefixing it with the
 * current local time formatted as yyyy-MM-dd HH:mm:ss.
 */
package com.zenridor.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LWELogUtils {

    public static void log(String className, Level logLevel, String logMsg) {
        Logger logger = Logger.getLogger(className);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        logMsg = sdf.format(new Date()) + ", " + logMsg;
        logger.log(logLevel, logMsg);
    }
}
