/*
 * Holds a key name and value as mutable, process-wide static strings.
 */
package app.ui.res;

public class Config {
    public static String keyName;
    public static String keyValue;
}
