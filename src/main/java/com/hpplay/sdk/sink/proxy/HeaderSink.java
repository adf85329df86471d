/*
 * Interface for line-oriented header operations: adding plain lines, valued lines, entries, fields
 * and flags, and removing, placing, skipping, testing, counting and locating lines. MessageBuilder
 * implements each one as a no-op or constant return.
 */
package com.hpplay.sdk.sink.proxy;

public abstract interface HeaderSink {
    void clear();

    void addLine(String line);

    void addLineWithValue(String line, int value);

    void addEntry(String tag, String name, float weight, String value, String unit, String delimiter);

    void addField(String key, String name, String value);

    void addFlag(String line, boolean value);

    void removeLine(String line);

    void setLine(String line, int index);

    void skipLine(String line);

    void skipLineWithValue(String line, int value);

    boolean hasLine(String line);

    int countLine(String line);

    int indexOfLine(String line);

    void dropLine(String line);
}
