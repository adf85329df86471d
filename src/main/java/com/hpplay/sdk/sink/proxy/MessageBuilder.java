/*
 * Builds a text message in a StringBuilder: the constructor writes the status line, addHeader
 * writes "key: value" lines, endHeaders writes the blank line, and the body byte array is kept
 * aside rather than appended. For example, new MessageBuilder("RTSP/1.0 200 OK"), then
 * addHeader("CSeq", "1") and endHeaders(), gives "RTSP/1.0 200 OK\r\nCSeq: 1\r\n\r\n". The
 * HeaderSink, EventSink and ResponseHandler methods do nothing and return false or 0.
 */
package com.hpplay.sdk.sink.proxy;

public class MessageBuilder implements HeaderSink, EventSink, ResponseHandler {
    private StringBuilder buffer;
    private byte[] bodyBytes;

    public MessageBuilder(String status) {
        buffer = new StringBuilder();
        bodyBytes = null;
        buffer.append(status + "\r\n");
    }

    public void addHeader(String key, String value) {
        buffer.append(key + ": " + value + "\r\n");
    }

    public void append(String text) {
        buffer.append(text);
    }

    /**
     * Stores the caller's array reference, not a copy, so later writes to that array show through
     * getBody.
     */
    public void setBody(byte[] bytes) {
        bodyBytes = bytes;
    }

    public String toText() {
        return buffer.toString();
    }

    public byte[] getBody() {
        return bodyBytes;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

    @Override
    public void sendEvent(String name, int count) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void clear() {
    }

    @Override
    public void addLine(String line) {
    }

    @Override
    public void addLineWithValue(String line, int level) {
    }

    @Override
    public void addEntry(String type, String id, float value, String url, String buffering, String time) {
    }

    @Override
    public void addField(String line, String start, String stop) {
    }

    @Override
    public void addFlag(String line, boolean remote) {
    }

    @Override
    public void removeLine(String line) {
    }

    /**
     * Unlike addHeader this adds no CRLF, so the next appended text continues the same line until
     * append("\r\n") or endHeaders ends it.
     */
    public void appendHeaderValue(String id, String type) {
        buffer.append(id + ": " + type);
    }

    @Override
    public void onResult(int result, int totalPage, String filePath) {
    }

    @Override
    public void setLine(String line, int level) {
    }

    public void endHeaders() {
        buffer.append("\r\n");
    }

    @Override
    public void skipLine(String line) {
    }

    @Override
    public void skipLineWithValue(String line, int level) {
    }

    @Override
    public boolean hasLine(String line) {
        return false;
    }

    @Override
    public int countLine(String s) {
        return 0;
    }

    @Override
    public int indexOfLine(String line) {
        return 0;
    }

    @Override
    public void dropLine(String line) {
    }

}
