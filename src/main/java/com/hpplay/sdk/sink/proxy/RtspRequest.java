/*
 * Parses a received HTTP- or RTSP-style message from a byte buffer. The constructor requires some
 * line to start with a known response keyword or method, splits header from body at the first
 * blank line, and stores headers in two parallel vectors while picking out a few common values; if
 * a check fails, bytes keeps the whole buffer and isValid is false. appendBody extends the body as
 * more data arrives, and getHeader looks values up by name.
 */
package com.hpplay.sdk.sink.proxy;

import java.nio.charset.Charset;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspRequest {
    private String bodyText = null;
    private long contentLength = 0;
    private byte[] bytes;
    private String firstLine = "";
    private String rawText = null;
    private String uri = null;
    private String protocolVersion = "HTTP/1.1";
    private String responseMessage = null;
    private String userAgent = null;
    private String sessionId = null;
    private String contentType = "";
    private Vector<String> headerNames;
    private Vector<String> headerValues;
    private int bodyLength = 0;
    private int totalLength = 0;
    private int headerCount = 0;
    private boolean isRequest = false;
    private boolean isValid = true;

    public RtspRequest(byte[] buf, int length) {
        totalLength = length;
        headerNames = new Vector<String>();
        headerValues = new Vector<String>();
        // ISO-8859-1 maps each byte to one char, so indexOf positions in rtspBuf are also byte
        // offsets into buf.
        String rtspBuf = new String(buf, Charset.forName("ISO-8859-1"));
        String regex = "(^HTTP)/+.*|(^EVENT)/+.*|(^GET) /.*|(^POST) /.*|(^PUT) /.*|(^SETUP) .*/.*|(^GET_PARAMETER) .*/.*|(^RECORD) .*/.*|(^SET_PARAMETER) .*/.*|(^FLUSH) .*/.*|(^TEARDOWN) .*/.*";
        // With MULTILINE the ^ anchors match at any line start, so a keyword on a later line also
        // counts, and CASE_INSENSITIVE accepts lowercase keywords.
        Pattern rtspRequestPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        Matcher m = rtspRequestPattern.matcher(rtspBuf);
        boolean result = m.find();
        int headerEnd = result ? rtspBuf.indexOf("\r\n\r\n") : -1;
        // Example: totalLength 80 with the blank line at index 50 gives a 26-byte body copied from
        // offset 54; if the terminator lies past totalLength, the message is treated as invalid.
        if (result && headerEnd >= 0 && totalLength <= buf.length && headerEnd + 4 <= totalLength) {
            bytes = new byte[totalLength - headerEnd - 4];
            bodyLength = totalLength - headerEnd - 4;
            System.arraycopy(buf, headerEnd + 4, bytes, 0, totalLength - headerEnd - 4);
            bodyText = new String(bytes);
            byte[] headerBytes = new byte[headerEnd + 4];
            System.arraycopy(buf, 0, headerBytes, 0, headerEnd + 4);
            rawText = new String(headerBytes);
            // Collapsing the final blank line to one CRLF leaves every header line, the last
            // included, ending in CRLF, so the header pattern below can match it.
            rawText = rawText.replace("\r\n\r\n", "\r\n");
            String[] lines = rawText.split("\\r\\n");
            if (lines.length > 0) {
                firstLine = lines[0];
                isRequest = true;
            }
            // (.+) is greedy and . excludes line terminators, so each match stays on one line and
            // splits at the last ": "; for example "A: b: c" gives name "A: b" and value "c".
            String headerRegex = "(.+): (.+)\\r\\n";
            Pattern headerPattern = Pattern.compile(headerRegex, Pattern.MULTILINE);
            Matcher headerMatcher = headerPattern.matcher(rawText);
            while (headerMatcher.find()) {
                if (headerMatcher.group(1).equalsIgnoreCase("Content-Type"))
                    contentType = headerMatcher.group(2).trim();
                if (headerMatcher.group(1).equalsIgnoreCase("Content-Length"))
                    contentLength = Long.valueOf(headerMatcher.group(2).trim());
                if (headerMatcher.group(1).equalsIgnoreCase("User-Agent"))
                    userAgent = headerMatcher.group(2).trim();
                if (headerMatcher.group(1).equalsIgnoreCase("X-Apple-Session-ID"))
                    sessionId = headerMatcher.group(2).trim();
                headerNames.add(headerMatcher.group(1));
                headerValues.add(headerMatcher.group(2).trim());
            }
            // Counted before the default session header is appended, so the count covers only
            // headers present in the message.
            headerCount = headerNames.size();
            // When no session-ID header was received, a fixed default is added so getHeader
            // returns a value for it.
            if (getHeader("X-Apple-Session-ID") == null) {
                headerNames.add("X-Apple-Session-ID");
                headerValues.add("00000000-0000-0000-0000-000000000000");
            }
        } else {
            bytes = buf;
            isValid = false;
        }
    }

    /**
     * Case-insensitive linear search that returns the value of the first matching name, or null.
     */
    public String getHeader(String name) {
        int pos = -1;
        for (int i = 0; i < headerNames.size() && pos == -1; i++)
            if (headerNames.elementAt(i).equalsIgnoreCase(name))
                pos = i;
        if (pos == -1)
            return null;
        else
            return headerValues.elementAt(pos);
    }

    /**
     * Example: with a 10-byte body and 5 new bytes, the old 10 are copied into a 15-byte array and
     * the new 5 are placed at offset 10. With bodyLength 0, which includes an invalid request
     * whose bytes hold the whole buffer, the array is replaced by the new data alone.
     */
    public void appendBody(byte[] data) {
        if (bodyLength > 0) {
            byte[] dataBackup = new byte[bodyLength];
            System.arraycopy(bytes, 0, dataBackup, 0, bodyLength);
            bytes = null;
            bytes = new byte[data.length + bodyLength];
            System.arraycopy(dataBackup, 0, bytes, 0, bodyLength);
        } else {
            bytes = new byte[data.length];
        }
        System.arraycopy(data, 0, bytes, bodyLength, data.length);
        bodyLength += data.length;
        bodyText = new String(bytes);
    }

    public boolean isRequest() {
        return isRequest;
    }

    public boolean isValid() {
        return isValid;
    }

    public long getContentLength() {
        return contentLength;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBody() {
        return bodyText;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public String getRawText() {
        return rawText;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getUri() {
        return uri;
    }

    public int getStatus() {
        return 200;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return rawText;
    }

}
