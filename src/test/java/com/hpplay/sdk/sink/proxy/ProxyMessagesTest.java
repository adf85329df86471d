/*
 * Checks message parsing and building on the plain JVM. One case is a request whose buffer holds
 * only part of its body. The other is response text whose Content-Length must count UTF-8 bytes.
 */
package com.hpplay.sdk.sink.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyMessagesTest {

    @Test
    public void requestWithANamedPhoneAndLowerCaseHeadersKeepsItsWholeBody() {
        // The header name is lower case and the client name is multi-byte UTF-8, and the parser is
        // expected to accept both.
        byte[] head = ("POST /play HTTP/1.1\r\ncontent-length: 11\r\nX-Apple-Client-Name: 客厅的手机\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8);
        // The header says 11 bytes, but only hello, 5 bytes, follows it. Appending the 6 bytes of
        // " world" completes the body.
        byte[] buf = new byte[head.length + 5];
        System.arraycopy(head, 0, buf, 0, head.length);
        System.arraycopy("hello".getBytes(StandardCharsets.US_ASCII), 0, buf, head.length, 5);

        RtspRequest request = new RtspRequest(buf, buf.length);
        assertEquals(11, request.getContentLength());
        assertEquals("hello", request.getBody());

        request.appendBody(" world".getBytes(StandardCharsets.US_ASCII));
        assertEquals("hello world", request.getBody());
    }

    @Test
    public void contentLengthCountsTheBytesOfAChineseBody() {
        AirPlayResponseBuilder builder = new AirPlayResponseBuilder();
        assertContentLengthIsBodyBytes(builder.buildErrorEventRequest("S", 7));
        assertContentLengthIsBodyBytes(builder.buildProductNameInfoPlist(1920, 1080, "S", "客厅电视", false, 1, false));
    }

    private static void assertContentLengthIsBodyBytes(String message) {
        Matcher m = Pattern.compile("Content-Length: (\\d+)\r\n").matcher(message);
        assertTrue(m.find());
        // The body is everything after the first blank line. A name like 客厅电视 is 4 characters but
        // 12 UTF-8 bytes, so a count of characters would fail here.
        String body = message.substring(message.indexOf("\r\n\r\n") + 4);
        assertEquals(body.getBytes(StandardCharsets.UTF_8).length, Integer.parseInt(m.group(1)));
    }
}
