/*
 * Plain holder with no checks: the setters accept any value, startupType starts at 0, which is
 * none of the three types, and the strings start as null.
 */
package com.zalmevik.hitv.hicloud.data.model;

/**
 * A start command of type 1 (component or launch intent), 2 (broadcast) or 3 (action and data).
 */
public class StartupCommand {
    private int startupType;
    private String command;
    private String startupUrl;
    private String packageName;

    public int getStartupType() {
        return startupType;
    }

    public void setStartupType(int startupType) {
        this.startupType = startupType;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getStartupUrl() {
        return startupUrl;
    }

    public void setStartupUrl(String startupUrl) {
        this.startupUrl = startupUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
