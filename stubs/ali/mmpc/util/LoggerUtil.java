package ali.mmpc.util;

import org.apache.log4j.Logger;

/**
 * Stands in for the logging helper of the mmpc (WebRTC meeting) library, not served here: the
 * library's loggers are log4j loggers by name.
 */
public class LoggerUtil {

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
