/*
 * Turns playback figures, session identifiers and flags into complete text messages for a media
 * receiver: HTTP replies with status codes, an RTSP 401 challenge, a GET for a slideshow asset,
 * and POST /event requests sent toward the client. Each builder concatenates an XML property-list
 * body, measures it, writes that number into a Content-Length header, and appends the body after
 * the blank line. formatDate, formatIsoTimestamp and formatIsoMicrosTimestamp read the clock on
 * every call and supply the Date header, the plist date elements and the X-Transmit-Date header.
 * Nothing is stored between calls, so the builders do not depend on one another or on call order,
 * and the caller picks the one that fits the message it needs. Only the URI and URL arguments go
 * through escapeXml; every other value is spliced in as given.
 */
package com.hpplay.sdk.sink.proxy;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds complete HTTP and RTSP messages as single strings. Every header line ends in CRLF, and
 * one extra CRLF separates the headers from the body, so the body starts right after "\r\n\r\n".
 * The class holds no fields. Each date helper makes its own SimpleDateFormat, so one instance can
 * be shared across threads.
 */
public class AirPlayResponseBuilder {

    /**
     * Produces the HTTP-date used in every Date header. Locale.US keeps day and month names in
     * English whatever the device locale is. A fresh formatter is needed per call because
     * SimpleDateFormat keeps mutable state while formatting.
     */
    public String formatDate() {
        // The pattern prints an abbreviated English day name, a two-digit day, an abbreviated
        // month name, a four-digit year and a 24-hour time in that order. GMT sits in quotes, so
        // it is printed as fixed text and is not derived from the zone.
        SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Without this the formatter uses the default zone and would print local time under the
        // literal GMT label.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // new Date() reads the current time at this call, so every Date header reflects the moment
        // its own message was built, to the second. Nothing is cached between calls.
        return sdf.format(new Date());
    }

    /**
     * Escapes the three chars that could break element text in the plist bodies. Quotes and
     * apostrophes are left as they are. That is enough here because every call site places the
     * result between a start tag and an end tag, never inside an attribute.
     */
    private static String escapeXml(String s) {
        // A null input comes back as null. String concatenation at each call site then prints the
        // four chars null inside the string element instead of throwing.
        if (s == null) {
            return null;
        }
        // The ampersand has to be replaced first. If it were replaced last, the & in every &lt;
        // and &gt; just produced would become &amp;. In this order "a<b&c" becomes "a&lt;b&amp;c",
        // while the reverse order would give "a&amp;lt;b&amp;c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Answers a position query with a text/parameters body of two "name: value" lines. Both floats
     * print through Float.toString. For example, duration 120.0f and position 30.5f give
     * "duration: 120.0\nposition: 30.5\n", which is 16 + 15 = 31 chars, so Content-Length is 31.
     */
    public String buildPositionResponse(float duration, float position) {
        // Lines in this body end in a bare LF, while the header lines use CRLF. Float.toString
        // switches to scientific form below 0.001 and from 10,000,000 up, so a duration of 1.0E7f
        // prints as "1.0E7" and NaN prints as "NaN". The length is measured on whatever text
        // results.
        String str = "duration: " + duration + "\n" + "position: " + position + "\n";
        // Content-Length is taken from the finished body before the two parts are joined, so any
        // change to str has to happen before this line.
        String getPositionResponse = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n" + "Content-Type: text/parameters" + "\r\n" + "Content-Length: " + str.length() + "\r\n\r\n";
        // The blank line already ends the header string, so the body can be joined directly after
        // it with no separator added here.
        return getPositionResponse + str;
    }

    /**
     * Builds a plist reply holding one dict of playback statistics. Most values are fixed; the
     * server address, start position, watched position, GUID and URI come from the arguments.
     * serverIP and cs_guid are inserted as given, returnUri is XML-escaped, and a null one prints
     * as "null".
     */
    public String buildPlaybackInfoPlist(float duration, float pos, float startPos, String returnUri, String serverIP, String sessionId, String cs_guid) {
        // The watched position never goes below the start position. pos 3.0 with startPos 10.0
        // reports 10.0, and pos 42.0 with the same start reports 42.0.
        float end_position = pos < startPos ? startPos : pos;
        // This date and the one in the Date header come from two separate formatDate calls, so
        // they can differ by one second if the clock ticks between them.
        String httpDate = formatDate();
        // Both the likely-to-keep-up and item-preparation durations report duration - startPos,
        // for example 120.0 - 30.0 = 90.0. A startPos above duration makes them negative.
        String getPlaybackInfoBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>errorCode</key>\n"
                + "	<integer>0</integer>\n"
                + "	<key>value</key>\n"
                + "	<array>\n"
                + "		<dict>\n"
                + "			<key>c-ntwk-setup-ts</key>\n"
                + "			<real>0.0</real>\n"
                + "			<key>s-playback-type</key>\n"
                + "			<string>FILE</string>\n"
                + "			<key>s-ip</key>\n"
                + "			<string>" + serverIP + "</string>\n"
                + "			<key>sc-count</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-frames-dropped</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-basics-ready-ts</key>\n"
                + "			<real>0.2048569917678833</real>\n"
                + "			<key>c-duration-downloaded</key>\n"
                + "			<real>0.0</real>\n"
                + "			<key>bytes</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-stalls</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-rssi</key>\n"
                + "			<real>0.9429206252098083</real>\n"
                + "			<key>c-start-time</key>\n"
                + "			<real>" + startPos + "</real>\n"
                + "			<key>date</key>\n"
                + "			<date>" + httpDate + "</date>\n"
                + "			<key>c-duration-watched</key>\n"
                + "			<real>" + end_position + "</real>\n"
                + "			<key>s-ip-changes</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-disk-backed</key>\n"
                + "			<true/>\n"
                + "			<key>cs-guid</key>\n"
                + "			<string>" + cs_guid + "</string>\n"
                + "			<key>c-startup-time</key>\n"
                + "			<real>0.08784699440002441</real>\n"
                + "			<key>c-time-to-first-byte</key>\n"
                + "			<integer>56</integer>\n"
                + "			<key>uri</key>\n"
                + "			<string>" + escapeXml(returnUri) + "</string>\n"
                + "			<key>c-rp-setup-ts</key>\n"
                + "			<real>0.27788299322128296</real>\n"
                + "			<key>c-duration-at-likely-to-keep-up</key>\n"
                + "			<real>" + (duration - startPos) + "</real>\n"
                + "			<key>c-playback-ready-ts</key>\n"
                + "			<real>0.37391000986099243</real>\n"
                + "			<key>c-http-req-ts</key>\n"
                + "			<real>0.010597050189971924</real>\n"
                + "			<key>c-duration-at-item-preparation</key>\n"
                + "			<real>" + (duration - startPos) + "</real>\n"
                + "			<key>sc-indicated-bitrate</key>\n"
                + "			<real>8000000</real>\n"
                + "			<key>c-client-name</key>\n"
                + "			<string>HappyCast</string>\n"
                + "			<key>sc-wwan-count</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-observed-bitrate</key>\n"
                + "			<real>0.0</real>\n"
                + "			<key>c-rssi-max</key>\n"
                + "			<real>0.9429206252098083</real>\n"
                + "			<key>c-rssi-min</key>\n"
                + "			<real>0.9429206252098083</real>\n"
                + "			<key>c-playback-setup-ts</key>\n"
                + "			<real>0.24118804931640625</real>\n"
                + "		</dict>\n"
                + "	</array>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Header order here is Date, Content-Type, session ID, Content-Length. Content-Length is
        // the char count of the body, which equals the byte count only while every inserted value
        // is ASCII.
        String getPlaybackInfo = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        // Every plist reply and event in this class uses this XML plist content type. The only
        // mention of a binary plist is the Accept header in buildGetAssetRequest.
        getPlaybackInfo += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // sessionId is written exactly as passed, and a null prints as null, so this header is
        // present even when no session value exists.
        getPlaybackInfo += "X-Apple-Session-ID: " + sessionId + "\r\n";
        getPlaybackInfo += "Content-Length: " + getPlaybackInfoBody.length() + "\r\n\r\n";
        return getPlaybackInfo + getPlaybackInfoBody;
    }

    /**
     * Builds the playback state plist with loaded and seekable ranges. rep picks the rate text.
     * The loaded branch is used only when flag is true and duration is larger than startPos.
     * Otherwise the body reports no loaded range and an empty buffer.
     */
    public String buildLoadedRangesPlist(float duration, float pos, float startPos, boolean rep, boolean flag) {
        // playing is held as text rather than a float, so the two branches print "1" and "0.0"
        // exactly as written. Float.toString would have printed 1.0 for the playing case.
        String playing;
        // Both rate texts end up inside a real element: "1" when rep is true, "0.0" otherwise.
        if (rep) {
            playing = "1";
        } else {
            playing = "0.0";
        }
        // Same clamp as in buildPlaybackInfoPlist: the reported position is the larger of pos and
        // startPos.
        float end_position = pos < startPos ? startPos : pos;
        // body gets no initial value. Both the if and the else assign it, so the compiler's
        // definite-assignment check allows body.length() below.
        String body;
        // Requiring duration - startPos > 0 keeps the loaded range length positive. duration 120.0
        // with startPos 30.0 gives a range starting at 30.0 that lasts 90.0. duration 0.0 falls
        // through to the not-ready body.
        if (flag && (duration - startPos) > 0) {
            // Ready body. With duration 200.0, startPos 50.0 and pos 75.0, it reports a loaded
            // range that starts at 50.0 and lasts 150.0, position 75.0, and a seekable range from
            // 0.0 that lasts 200.0. Start plus length comes to duration, so the loaded range
            // always reaches the end of the media.
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "	<key>duration</key>\n"
                    + "	<real>" + duration + "</real>\n"
                    + "	<key>loadedTimeRanges</key>\n"
                    + "	<array>\n"
                    + "		<dict>\n"
                    + "			<key>duration</key>\n"
                    + "			<real>" + (duration - startPos) + "</real>\n"
                    + "			<key>start</key>\n"
                    + "			<real>" + startPos + "</real>\n"
                    + "		</dict>\n"
                    + "	</array>\n"
                    + "	<key>playbackBufferEmpty</key>\n"
                    + "	<false/>\n"
                    + "	<key>playbackBufferFull</key>\n"
                    + "	<true/>\n"
                    + "	<key>playbackLikelyToKeepUp</key>\n"
                    + "	<true/>\n"
                    + "	<key>position</key>\n"
                    + "	<real>" + end_position + "</real>\n"
                    + "	<key>rate</key>\n"
                    + "	<real>" + playing + "</real>\n"
                    + "	<key>readyToPlay</key>\n"
                    + "	<integer>1</integer>\n"
                    + "	<key>seekableTimeRanges</key>\n"
                    + "	<array>\n"
                    + "		<dict>\n"
                    + "			<key>duration</key>\n"
                    + "			<real>" + duration + "</real>\n"
                    + "			<key>start</key>\n"
                    + "			<real>0.0</real>\n"
                    + "		</dict>\n"
                    + "	</array>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        } else {
            // Not-ready state: loadedTimeRanges is an empty array, the buffer is empty and
            // playback is not likely to keep up. The seekable range still spans 0 to duration.
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "	<key>duration</key>\n"
                    + "	<real>" + duration + "</real>\n"
                    + "	<key>loadedTimeRanges</key>\n"
                    + "	<array/>\n"
                    + "	<key>playbackBufferEmpty</key>\n"
                    + "	<true/>\n"
                    + "	<key>playbackBufferFull</key>\n"
                    + "	<false/>\n"
                    + "	<key>playbackLikelyToKeepUp</key>\n"
                    + "	<false/>\n"
                    + "	<key>position</key>\n"
                    + "	<real>" + end_position + "</real>\n"
                    + "	<key>rate</key>\n"
                    + "	<real>" + playing + "</real>\n"
                    + "	<key>readyToPlay</key>\n"
                    + "	<integer>0.0</integer>\n"
                    + "	<key>seekableTimeRanges</key>\n"
                    + "	<array>\n"
                    + "		<dict>\n"
                    + "			<key>duration</key>\n"
                    + "			<real>" + duration + "</real>\n"
                    + "			<key>start</key>\n"
                    + "			<real>0.0</real>\n"
                    + "		</dict>\n"
                    + "	</array>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        }
        // In this reply Content-Length comes before Date, and an X-Transmit-Date header follows.
        // Content-Length is computed from the body chosen above.
        String getPlaybackInfo = "HTTP/1.1 200 OK" + "\r\n";
        // Header order here is Content-Type, Content-Length, Date, then X-Transmit-Date.
        // buildLoadedRangesEventPlist and buildReadyToPlayResponse use the same order.
        getPlaybackInfo += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // Every value inserted into either body comes from Float.toString or the fixed playing
        // text. The body is therefore pure ASCII, and its char count equals its byte count.
        getPlaybackInfo += "Content-Length: " + body.length() + "\r\n";
        // formatDate and formatIsoMicrosTimestamp each read the clock separately. If a second
        // boundary passes between the two calls, the Date header and X-Transmit-Date fall in
        // different seconds.
        getPlaybackInfo += "Date: " + formatDate() + "\r\n";
        // The last header carries the doubled CRLF that closes the header block.
        getPlaybackInfo += "X-Transmit-Date: " + formatIsoMicrosTimestamp() + "\r\n\r\n";
        return getPlaybackInfo + body;
    }

    /**
     * Same as buildLoadedRangesPlist, with two extra keys at the end of the dict: stallCount fixed
     * at 0 and uuid from the argument. Up to those keys the two bodies are identical, so a change
     * to one usually has to be mirrored in the other.
     */
    public String buildLoadedRangesEventPlist(float duration, float pos, float startPos, boolean rep, boolean flag, String uuid) {
        // Same rate text as in buildLoadedRangesPlist: "1" when rep is true, "0.0" otherwise,
        // printed inside a real element.
        String playing;
        if (rep) {
            playing = "1";
        } else {
            playing = "0.0";
        }
        // Position clamp: the larger of pos and startPos.
        float end_position = pos < startPos ? startPos : pos;
        // Assigned in both branches below. The later body.length() therefore always measures the
        // body that was actually chosen.
        String body;
        // Same gating as in buildLoadedRangesPlist: flag true and duration strictly above
        // startPos.
        if (flag && (duration - startPos) > 0) {
            // Edge cases for the gate. Duration 10.0 with startPos 10.0 gives 0.0, which is not
            // above zero, so the not-ready body is used. A negative startPos passes: -5.0 with
            // duration 60.0 reports a loaded range that starts at -5.0 and lasts 65.0.
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "	<key>duration</key>\n"
                    + "	<real>" + duration + "</real>\n"
                    + "	<key>loadedTimeRanges</key>\n"
                    + "	<array>\n"
                    + "		<dict>\n"
                    + "			<key>duration</key>\n"
                    + "			<real>" + (duration - startPos) + "</real>\n"
                    + "			<key>start</key>\n"
                    + "			<real>" + startPos + "</real>\n"
                    + "		</dict>\n"
                    + "	</array>\n"
                    + "	<key>playbackBufferEmpty</key>\n"
                    + "	<false/>\n"
                    + "	<key>playbackBufferFull</key>\n"
                    + "	<true/>\n"
                    + "	<key>playbackLikelyToKeepUp</key>\n"
                    + "	<true/>\n"
                    + "	<key>position</key>\n"
                    + "	<real>" + end_position + "</real>\n"
                    + "	<key>rate</key>\n"
                    + "	<real>" + playing + "</real>\n"
                    + "	<key>readyToPlay</key>\n"
                    + "	<integer>1</integer>\n"
                    + "	<key>seekableTimeRanges</key>\n"
                    + "	<array>\n"
                    + "		<dict>\n"
                    + "			<key>duration</key>\n"
                    + "			<real>" + duration + "</real>\n"
                    + "			<key>start</key>\n"
                    + "			<real>0.0</real>\n"
                    + "		</dict>\n"
                    + "	</array>\n"
                    + "	<key>stallCount</key>\n"
                    + "	<integer>0</integer>\n"
                    + "	<key>uuid</key>\n"
                    + "	<string>" + uuid + "</string>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        } else {
            // Not-ready body. It matches the else body of buildLoadedRangesPlist up to the closing
            // seekable array, then adds the same stallCount and uuid keys as the ready branch
            // above.
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "	<key>duration</key>\n"
                    + "	<real>" + duration + "</real>\n"
                    + "	<key>loadedTimeRanges</key>\n"
                    + "	<array/>\n"
                    + "	<key>playbackBufferEmpty</key>\n"
                    + "	<true/>\n"
                    + "	<key>playbackBufferFull</key>\n"
                    + "	<false/>\n"
                    + "	<key>playbackLikelyToKeepUp</key>\n"
                    + "	<false/>\n"
                    + "	<key>position</key>\n"
                    + "	<real>" + end_position + "</real>\n"
                    + "	<key>rate</key>\n"
                    + "	<real>" + playing + "</real>\n"
                    + "	<key>readyToPlay</key>\n"
                    + "	<integer>0.0</integer>\n"
                    + "	<key>seekableTimeRanges</key>\n"
                    + "	<array>\n"
                    + "		<dict>\n"
                    + "			<key>duration</key>\n"
                    + "			<real>" + duration + "</real>\n"
                    + "			<key>start</key>\n"
                    + "			<real>0.0</real>\n"
                    + "		</dict>\n"
                    + "	</array>\n"
                    + "	<key>stallCount</key>\n"
                    + "	<integer>0</integer>\n"
                    + "	<key>uuid</key>\n"
                    + "	<string>" + uuid + "</string>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        }
        // Header assembly is the same as in buildLoadedRangesPlist, with the same header order and
        // the same two separate clock reads.
        String getPlaybackInfo = "HTTP/1.1 200 OK" + "\r\n";
        getPlaybackInfo += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // Unlike the float values, uuid is inserted as given, so each of its chars counts one
        // here. A null uuid prints as null and adds 4 to the length.
        getPlaybackInfo += "Content-Length: " + body.length() + "\r\n";
        getPlaybackInfo += "Date: " + formatDate() + "\r\n";
        getPlaybackInfo += "X-Transmit-Date: " + formatIsoMicrosTimestamp() + "\r\n\r\n";
        return getPlaybackInfo + body;
    }

    /**
     * Reply to a volume change. It echoes the given int in a Volume header and carries no body,
     * hence Content-Length: 0.
     */
    public String buildVolumeResponse(int volume) {
        // volume prints as a plain decimal int, with a minus sign when negative, and no range is
        // checked. For example, 30 gives the header line "Volume: 30". Content-Length is 0 because
        // nothing follows the blank line.
        String setVolumeResponse = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n" + "Volume: " + volume + "\r\n" + "Content-Length: 0" + "\r\n\r\n";
        return setVolumeResponse;
    }

    /**
     * Builds a POST /event request for the slideshow category. Two session values are used. The
     * int sessionid goes into the plist's sessionID element, and the String sessionId goes into
     * the X-Apple-Session-ID header.
     */
    public String buildSlideshowEventRequest(int lastAssetID, int sessionid, String state,String sessionId) {
        // Body lines here carry no tab indentation, unlike most plists in this class. lastAssetID
        // and sessionid print as decimal ints. state is inserted without escaping, so a null state
        // prints as null.
        String slideShowEventReqBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "<key>category</key>\n"
                + "<string>slideshow</string>\n"
                + "<key>lastAssetID</key>\n"
                + "<integer>" + lastAssetID + "</integer>\n"
                + "<key>sessionID</key>\n"
                + "<integer>" + sessionid + "</integer>\n"
                + "<key>state</key>\n"
                + "<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Requests built here carry no Date header, unlike most responses in this class.
        String slideShowEventReq = "POST /event HTTP/1.1" + "\r\n";
        // No Date header. The request line is followed directly by Content-Type, the session
        // header and Content-Length, and the last of these carries the blank line.
        slideShowEventReq += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        slideShowEventReq += "X-Apple-Session-ID: " + sessionId + "\r\n";
        slideShowEventReq += "Content-Length: " + slideShowEventReqBody.length() + "\r\n\r\n";
        // The body is appended after the blank line closing the Content-Length header, so
        // everything after the first CRLF CRLF is the plist.
        slideShowEventReq = slideShowEventReq + slideShowEventReqBody;
        return slideShowEventReq;
    }

    /**
     * Builds the screen-info plist with product fields. isStop prints as "true" or "false" inside
     * a string element, and serverID prints as its decimal digits. When isfromhappycast is true,
     * one more key, happycast, is added. Its text is "1.0" because the literal concatenated there
     * is a double.
     */
    public String buildProductInfoPlist(int width, int height, String sessionId, String password, boolean isStop, int serverID, boolean isfromhappycast) {
        // Assigned in both branches below, so the Content-Length computed afterwards always
        // matches the body that was sent.
        String getProductInfoBody;
        // In both branches the refreshRate key line ends in CRLF while the other lines end in LF.
        // That extra char is part of the body and is counted by the Content-Length computed
        // afterwards.
        if (!isfromhappycast) {
            // Base body, in order: height, overscanned false, a fixed refreshRate and version,
            // width, then sessionId under parameters, isStop under productstatus and serverID
            // under productid. sessionId is inserted unescaped, and a null prints as null.
            getProductInfoBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "<key>height</key>\n"
                    + "<integer>" + height + "</integer>\n"
                    + "<key>overscanned</key>\n"
                    + "<false/>\n"
                    + "<key>refreshRate</key>\r\n"
                    + "<real>0.016666666666667</real>\n"
                    + "<key>version</key>\n"
                    + "<string>220.68</string>\n"
                    + "<key>width</key>\n"
                    + "<integer>" + width + "</integer>\n"
                    + "<key>parameters</key>\n"
                    + "<string>" + sessionId + "</string>\n"
                    + "<key>productstatus</key>\n"
                    + "<string>" + isStop + "</string>\n"
                    + "<key>productid</key>\n"
                    + "<string>" + serverID + "</string>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        } else {
            // Differs from the base body only by the two happycast lines before the closing dict.
            // Those lines add 21 plus 23, which is 44 chars, so for the same arguments
            // Content-Length in this branch is 44 larger.
            getProductInfoBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "<key>height</key>\n"
                    + "<integer>" + height + "</integer>\n"
                    + "<key>overscanned</key>\n"
                    + "<false/>\n"
                    + "<key>refreshRate</key>\r\n"
                    + "<real>0.016666666666667</real>\n"
                    + "<key>version</key>\n"
                    + "<string>220.68</string>\n"
                    + "<key>width</key>\n"
                    + "<integer>" + width + "</integer>\n"
                    + "<key>parameters</key>\n"
                    + "<string>" + sessionId + "</string>\n"
                    + "<key>productstatus</key>\n"
                    + "<string>" + isStop + "</string>\n"
                    + "<key>productid</key>\n"
                    + "<string>" + serverID + "</string>\n"
                    + "<key>happycast</key>\n"
                    + "<integer>" + 1.0 + "</integer>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        }

        // Content-Length is the char count of whichever branch was chosen, so the longer happycast
        // body gets its own length without extra work.
        String resBodyStr = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        // Header order here is Date, Content-Type, Content-Length. There is no session header,
        // even though sessionId appears in the body.
        resBodyStr += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // length() counts chars. width, height, serverID and isStop always print as ASCII, so only
        // sessionId can make the char count differ from the byte count.
        resBodyStr += "Content-Length: " + getProductInfoBody.length() + "\r\n\r\n";
        resBodyStr += getProductInfoBody;
        return resBodyStr;
    }

    /**
     * Smaller screen-info plist holding height, width and fixed fields. The happycast flag adds
     * the same happycast key as in buildProductInfoPlist.
     */
    public String buildServerInfoPlist(int width, int height, boolean isFromHappycast) {
        String deviceInfoBody;
        if (!isFromHappycast) {
            // Base body holding only height, overscanned, refreshRate, version and width. Apart
            // from the two ints it is constant text.
            deviceInfoBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "<key>height</key>\n"
                    + "<integer>" + height + "</integer>\n"
                    + "<key>overscanned</key>\n"
                    + "<false/>\n"
                    + "<key>refreshRate</key>\r\n"
                    + "<real>0.016666666666667</real>\n"
                    + "<key>version</key>\n"
                    + "<string>220.68</string>\n"
                    + "<key>width</key>\n"
                    + "<integer>" + width + "</integer>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        } else {
            // Same as the base body plus the happycast key and value, 44 more chars for the same
            // width and height.
            deviceInfoBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "<key>height</key>\n"
                    + "<integer>" + height + "</integer>\n"
                    + "<key>overscanned</key>\n"
                    + "<false/>\n"
                    + "<key>refreshRate</key>\r\n"
                    + "<real>0.016666666666667</real>\n"
                    + "<key>version</key>\n"
                    + "<string>220.68</string>\n"
                    + "<key>width</key>\n"
                    + "<integer>" + width + "</integer>\n"
                    + "<key>happycast</key>\n"
                    + "<integer>" + 1.0 + "</integer>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        }
        // Same header layout as buildProductInfoPlist: Date, Content-Type, Content-Length. The
        // body holds only ints and constants, so its char count equals its byte count.
        String resBodyStr = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        resBodyStr += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        resBodyStr += "Content-Length: " + deviceInfoBody.length() + "\r\n\r\n";
        resBodyStr += deviceInfoBody;
        return resBodyStr;
    }


    /**
     * A 200 reply whose plist only says errorCode 0, tagged with the given session ID.
     */
    public String buildOkSessionResponse(String sessionId) {
        // The body has no inserted values, so its length is the same on every call. Only the Date
        // and session headers vary.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>errorCode</key>\n"
                + "	<integer>0</integer>\n"
                + "</dict>\n"
                + "</plist>\n";
        String okRes = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        okRes += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // sessionId is echoed only in the header. The body does not contain it, so it does not
        // affect Content-Length.
        okRes += "X-Apple-Session-ID: " + sessionId + "\r\n";
        okRes += "Content-Length: " + body.length() + "\r\n\r\n";
        okRes += body;
        return okRes;
    }

    /**
     * Builds a POST /event carrying a video error as a fixed error dict. The int sessionid appears
     * both inside the error dict and at the top level. Every body line ends in CRLF.
     */
    public String buildErrorEventRequest(String sessionId, int sessionid) {
        // Body lines end in CRLF, and each line ending adds two bytes. The sessionid int is
        // written twice, once inside the error dict and once at the top level.
        String reqBodyStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                + "<plist version=\"1.0\">\r\n"
                + "<dict>\r\n"
                + "	<key>category</key>\r\n"
                + "	<string>video</string>\r\n"
                + "	<key>error</key>\r\n"
                + "	<dict>\r\n"
                + "		<key>NSLocalizedDescription</key>\r\n"
                + "		<string>The operation couldn't be completed. 载入此内容时发生了一个错误。</string>\r\n"
                + "		<key>NSLocalizedFailureReason</key>\r\n"
                + "		<string>载入此内容时发生了一个错误。</string>\r\n"
                + "		<key>NSLocalizedRecoverySuggestion</key>\r\n"
                + "		<string>请稍后再试。</string>\r\n"
                + "		<key>code</key>\r\n"
                + "		<integer>361</integer>\r\n"
                + "		<key>domain</key>\r\n"
                + "		<string>BackRowErrors</string>\r\n"
                + "		<key>sessionID</key>\r\n"
                + "		<integer>" + sessionid + "</integer>\r\n"
                + "	</dict>\r\n"
                + "	<key>sessionID</key>\r\n"
                + "	<integer>" + sessionid + "</integer>\r\n"
                + "</dict>\r\n"
                + "</plist>\r\n";
        // The session header is the last header here, so it carries the closing blank line.
        String okRes = "POST /event HTTP/1.1" + "\r\n";
        // Content-Type comes before Content-Length here, and the session header closes the block
        // after them.
        okRes += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // The error strings contain non-ASCII text, which takes more than one byte per char in
        // UTF-8. length() would count each such char as one and fall short of the encoded size, so
        // the byte count from getBytes is used. This number matches the sent body only if the
        // whole string is later encoded as UTF-8.
        okRes += "Content-Length: " + reqBodyStr.getBytes(Charset.forName("UTF-8")).length + "\r\n";
        okRes += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        okRes += reqBodyStr;
        return okRes;
    }

    /**
     * Device info plist. The srcvers argument fills both deviceid and macAddress; model, versions
     * and features are fixed.
     */
    public String buildDeviceInfoResponse(String srcvers, String Frames) {
        // deviceid and macAddress both receive srcvers exactly as passed. Every other key,
        // including features, model and vv, is fixed text.
        String deviceInfoBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>deviceid</key>\n"
                + "	<string>" + srcvers + "</string>\n"
                + "	<key>features</key>\n"
                + "	<integer>2525</integer>\n"
                + "	<key>model</key>\n"
                + "	<string>AppleTV3,1</string>\n"
                + "	<key>protovers</key>\n"
                + "	<string>1.0</string>\n"
                + "	<key>srcvers</key>\n"
                + "	<string>220.68</string>\n"
                + "	<key>osBuildVersion</key>\n"
                + "	<string>12F69</string>\n"
                + "	<key>macAddress</key>\n"
                + "	<string>" + srcvers + "</string>\n"
                + "	<key>vv</key>\n"
                + "	<integer>2</integer>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Header order here is Date, Content-Type, Content-Length. The body holds only srcvers and
        // constants, so its char count matches its byte count whenever srcvers is ASCII.
        String deviceInfoRes = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        deviceInfoRes += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        deviceInfoRes += "Content-Length: " + deviceInfoBody.length() + "\r\n\r\n";
        deviceInfoRes += deviceInfoBody;
        return deviceInfoRes;
    }

    /**
     * POST /event carrying category, the int sessionID and state in the plist. The String
     * sessionId goes only into the header.
     */
    public String buildMediaStateEventRequest(String state, String category, int sessionID, String sessionId) {
        // Body lists category, sessionID and state in that order, with tab indentation. category
        // and state are inserted without escaping, and sessionID prints as a decimal int.
        String getAirPlayStateBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>category</key>\n"
                + "	<string>" + category + "</string>\n"
                + "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>state</key>\n"
                + "	<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // No Date header. Content-Length comes before the session header, and the session header
        // carries the blank line that ends the block.
        String getAirPlayStateReq = "POST /event HTTP/1.1" + "\r\n";
        getAirPlayStateReq += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        getAirPlayStateReq += "Content-Length: " + getAirPlayStateBody.length() + "\r\n";
        getAirPlayStateReq += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        getAirPlayStateReq += getAirPlayStateBody;
        return getAirPlayStateReq;
    }

    /**
     * RTSP 401 challenge. random1 becomes the Digest realm and random2 the nonce. CSeq is echoed
     * from the request as given, since an RTSP client pairs replies with requests by that number.
     * The reply has no body and no Content-Length.
     */
    public String buildRtspAuthChallenge(String random1, String random2, String cseq) {
        // This is the only status line in this class built on RTSP/1.0. Every other message uses
        // HTTP/1.1.
        String returnStr = "RTSP/1.0" + " 401 Unauthorized" + "\r\n";
        // A fixed Server header, the only one written anywhere in this class. This reply also
        // carries no Date header.
        returnStr += "Server: AirTunes/220.68" + "\r\n";
        // This piece stops after the closing quote of the nonce; the next line adds the CRLF that
        // ends the header.
        returnStr += "WWW-Authenticate: Digest realm=\"" + random1 + "\", nonce=\"" + random2 + "\"";
        // cseq is inserted as a string, so the text the caller passes, including any leading
        // zeros, is echoed unchanged after "CSeq: ".
        returnStr += "\r\n" + "CSeq: " + cseq + "\r\n\r\n";
        return returnStr;
    }

    /**
     * Builds an unhandledURLRequest event. Its request dict names the URL, request ID, client info
     * and client ref, plus a Range of bytes=0-1. That is an inclusive HTTP byte range covering the
     * first two bytes. sessionID is written in both the inner and the outer dict, and every body
     * line ends in CRLF.
     */
    public String buildFcupRangeRequest(String sessionId,String urlStart, String uuid, int sessionID, int clientInfo, int requestID, int  clientRef) {
        // Body lines end in CRLF. The inner request dict keeps its keys in a fixed order: client
        // info, client ref, headers, request ID, URL and sessionID. clientInfo, clientRef and
        // requestID print as decimal ints. uuid goes unescaped into X-Playback-Session-Id.
        String reqBodyStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                + "<plist version=\"1.0\">\r\n"
                + "<dict>\r\n"
                + "	<key>request</key>\r\n"
                + "	<dict>\r\n"
                + "		<key>FCUP_Response_ClientInfo</key>\r\n"
                + "		<integer>" + clientInfo + "</integer>\r\n"
                + "		<key>FCUP_Response_ClientRef</key>\r\n"
                + "		<integer>" + clientRef + "</integer>\r\n"
                + "		<key>FCUP_Response_Headers</key>\r\n"
                + "		<dict>\r\n"
                + "			<key>Range</key>\r\n"
                + "			<string>bytes=0-1</string>\r\n"
                + "			<key>X-Playback-Session-Id</key>\r\n"
                + "			<string>" + uuid + "</string>\r\n"
                + "		</dict>\r\n"
                + "		<key>FCUP_Response_RequestID</key>\r\n"
                + "		<integer>" + requestID + "</integer>\r\n"
                + "		<key>FCUP_Response_URL</key>\r\n"
                + "		<string>" + escapeXml(urlStart) + "</string>\r\n"
                + "		<key>sessionID</key>\r\n"
                + "		<integer>" + sessionID + "</integer>\r\n"
                + "	</dict>\r\n"
                + "	<key>sessionID</key>\r\n"
                + "	<integer>" + sessionID + "</integer>\r\n"
                + "	<key>type</key>\r\n"
                + "	<string>unhandledURLRequest</string>\r\n"
                + "</dict>\r\n"
                + "</plist>\r\n";
        String okRes = "POST /event HTTP/1.1" + "\r\n";
        okRes += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // length() counts chars, and each CRLF counts as two. Only uuid and the escaped URL can
        // bring non-ASCII chars into the body.
        okRes += "Content-Length: " + reqBodyStr.length() + "\r\n";
        // The session header is last, so it carries the doubled CRLF that ends the header block.
        okRes += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        okRes += reqBodyStr;
        return okRes;
    }

    /**
     * POST /event whose plist holds category, a params dict with uuid, the int sessionID, and a
     * state element filled from mediaState.
     */
    public String buildStateEventRequest(String mediaState, String category, String state, int sessionID, String sessionId,String uuid) {
        // uuid sits in a params dict, followed by sessionID and state. mediaState fills the state
        // element. The inner keys use the same single-tab indentation as the outer ones.
        String getAirPlayStateBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>category</key>\n"
                + "	<string>" + category + "</string>\n"
                + "	<key>params</key>\n"
                + "	<dict>\n"
                + "	<key>uuid</key>\n"
                + "	<string>" + uuid + "</string>\n"
                + "	</dict>\n"
                + "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>state</key>\n"
                + "	<string>" + mediaState + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // No Date header. Content-Type, Content-Length and the session header follow in that
        // order, with the blank line after the last.
        String getAirPlayStateReq = "POST /event HTTP/1.1" + "\r\n";
        getAirPlayStateReq += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        getAirPlayStateReq += "Content-Length: " + getAirPlayStateBody.length() + "\r\n";
        getAirPlayStateReq += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        getAirPlayStateReq += getAirPlayStateBody;
        return getAirPlayStateReq;
    }

    /**
     * Playback event with a full params dict: fixed bandwidth figures, duration, a loaded range
     * from pos to duration, rate 1 and readyToPlay 1. For example, duration 120.0 and pos 30.0
     * give a loaded range starting at 30.0 that lasts 90.0. The position key takes end_position
     * exactly as passed, with no clamp.
     */
    public String buildPlaybackEventRequest(String mediaState, String category, String path, int sessionID, String sessionId, String uuid, float end_position, float duration,float pos) {
        // playbackLikelyToKeepUpTime divides currentTimeMillis by 1000 as a long, so the value is
        // whole seconds. It prints without a decimal point inside the real element.
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>category</key>\n"
                + "	<string>" + category + "</string>\n"
                + "	<key>params</key>\n"
                + "	<dict>\n"
                + "	<key>bandwidth</key>\n"
                + "	<real>2000.0</real>\n"
                + "	<key>bandwidthMax</key>\n"
                + "	<real>1000.0</real>\n"
                + "	<key>bandwidthMean</key>\n"
                + "	<real>100.0</real>\n"
                + "	<key>bandwidthStdDev</key>\n"
                + "	<real>1000.0</real>\n"
                + "	<key>duration</key>\n"
                + "	<real>" + duration + "</real>\n"
                + "	<key>loadedTimeRanges</key>\n"
                + "	<array>\n"
                + "	<dict>\n"
                + "	<key>duration</key>\n"
                + "	<real>" + (duration - pos) + "</real>\n"
                + "	<key>start</key>\n"
                + "	<real>" + pos + "</real>\n"
                + "	</dict>\n"
                + "	</array>\n"
                + "	<key>playbackBufferEmpty</key>\n"
                + "	<false/>\n"
                + "	<key>playbackBufferFull</key>\n"
                + "	<true/>\n"
                + "	<key>playbackLikelyToKeepUp</key>\n"
                + "	<true/>\n"
                + "	<key>playbackLikelyToKeepUpTime</key>\n"
                // seconds since 2000-01-01 UTC
                + "	<real>" + (System.currentTimeMillis() / 1000 - 946684800) + "</real>\n"
                + "	<key>position</key>\n"
                + "	<real>" + end_position + "</real>\n"
                + "	<key>rate</key>\n"
                + "	<real>1</real>\n"
                + "	<key>readyToPlay</key>\n"
                + "	<integer>1</integer>\n"
                + "	<key>seekableTimeRanges</key>\n"
                + "	<array>\n"
                + "	<dict>\n"
                + "	<key>duration</key>\n"
                + "	<real>" + duration + "</real>\n"
                + "	<key>start</key>\n"
                + "	<real>0.0</real>\n"
                + "	</dict>\n"
                + "	</array>\n"
                + "	<key>stallCount</key>\n"
                + "	<integer>0</integer>\n"
                + "	<key>uuid</key>\n"
                + "	<string>" + uuid + "</string>\n"
                + "	</dict>\n"
                + "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>state</key>\n"
                + "	<string>" + mediaState + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // This request includes a Date header, unlike buildPlaybackStatsEventRequest.
        String response = "POST /event HTTP/1.1" + "\r\n";
        // Date is the second line, right after the request line. Content-Type, Content-Length and
        // the session header follow it.
        response += "Date: " + formatDate() + "\r\n";
        response += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // Every number in the body comes from Float.toString or long arithmetic, so only category,
        // uuid and mediaState can make the char count differ from the byte count.
        response += "Content-Length: " + str.length() + "\r\n";
        response += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        response += str;
        return response;
    }

    /**
     * Prints UTC as yyyy-MM-dd'T'HH:mm:ss, a dot, six fraction digits and a literal Z. In
     * SimpleDateFormat, S is the millisecond field, so three S letters followed by a literal 000
     * give microseconds: 45 ms prints as 045000.
     */
    public String formatIsoMicrosTimestamp() {
        // The pattern prints year-month-day, a quoted T, and hours, minutes and seconds. It then
        // prints the millisecond field SSS, and the quoted 000Z is written literally after it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", Locale.US);
        // GMT+00:00 makes every printed field UTC, which matches the literal Z suffix. Without it,
        // the default zone would shift the hour.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // The clock is read on each call, so two calls within the same millisecond print the same
        // text.
        return sdf.format(new Date());
    }

    /**
     * Media statistics plist. duration fills c-duration-downloaded, and playbackTime fills both
     * c-wall-clock-duration-watched and c-duration-watched. The other numbers are fixed. The date
     * element uses formatIsoTimestamp, not the HTTP-date used in buildPlaybackInfoPlist.
     */
    public String buildMediaStatsPlist(float duration, float playbackTime,float end_position, String streamingUrl, String serverIP, String sessionId, String uuid) {
        // One stats dict inside the value array, followed by errorCode 0, and most numbers are
        // constants. serverIP and uuid are inserted without escaping, and streamingUrl goes
        // through escapeXml. duration and playbackTime print via Float.toString.
        String mediaStatsBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "<key>value</key>\n"
                + "	<array>\n"
                + "		<dict>\n"
                + "			<key>c-frames-dropped</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-success-upgrades</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-transfer-duration</key>\n"
                + "			<real>24.431579460000002</real>\n"
                + "			<key>c-total-media-segments</key>\n"
                + "			<integer>1</integer>\n"
                + "			<key>bytes</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-rssi-min</key>\n"
                + "			<real>0.9452082514762878</real>\n"
                + "			<key>c-audio-only</key>\n"
                + "			<false/>\n"
                + "			<key>c-rssi</key>\n"
                + "			<real>0.9473683834075928</real>\n"
                + "			<key>s-ip</key>\n"
                + "			<string>" + serverIP + "</string>\n"
                + "			<key>c-overdue</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-observed-bitrate</key>\n"
                + "			<real>1.664805329271502E7</real>\n"
                + "			<key>c-client-name</key>\n"
                + "			<string>HappyCast</string>\n"
                + "			<key>c-startup-time</key>\n"
                + "			<real>0.5883780121803284</real>\n"
                + "			<key>c-start-time</key>\n"
                + "			<real>0.077730974</real>\n"
                + "			<key>c-provisional-entry</key>\n"
                + "			<true/>\n"
                + "			<key>sc-count</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-variant-rank</key>\n"
                + "			<integer>-1</integer>\n"
                + "			<key>c-restarted-media-requests</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-observed-max-bitrate</key>\n"
                + "			<real>2.293667938564416E7</real>\n"
                + "			<key>c-total-media-requests</key>\n"
                + "			<integer>1</integer>\n"
                + "			<key>c-stalls</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-duration-downloaded</key>\n"
                + "			<real>" + duration + "</real>\n"
                + "			<key>c-average-segment-duration</key>\n"
                + "			<real>23.69030769230769</real>\n"
                + "			<key>s-ip-changes</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-wall-clock-duration-watched</key>\n"
                + "			<real>" + playbackTime + "</real>\n"
                + "			<key>date</key>\n"
                + "			<date>" + formatIsoTimestamp() + "</date>\n"
                + "			<key>c-unsuccessful-upgrades</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>c-switch-failure</key>\n"
                + "			<false/>\n"
                + "			<key>c-duration-watched</key>\n"
                + "			<real>" + playbackTime + "</real>\n"
                + "			<key>c-current-observed-bitrate</key>\n"
                + "			<real>1.664805329271502E7</real>\n"
                + "			<key>uri</key>\n"
                + "			<string>" + escapeXml(streamingUrl) + "</string>\n"
                + "			<key>c-culled-connections</key>\n"
                + "			<integer>1</integer>\n"
                + "			<key>c-rssi-max</key>\n"
                + "			<real>0.9473683834075928</real>\n"
                + "			<key>sc-wwan-count</key>\n"
                + "			<integer>0</integer>\n"
                + "			<key>cs-guid</key>\n"
                + "			<string>" + uuid + "</string>\n"
                + "			<key>c-observed-min-bitrate</key>\n"
                + "			<real>2843667.8777999943</real>\n"
                + "			<key>s-playback-type</key>\n"
                + "			<string>VOD</string>\n"
                + "		</dict>\n"
                + "	</array>\n"
                + "<key>errorCode</key>\n"
                + "<integer>0</integer>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Here the session header comes before Content-Length, and Content-Length is computed from
        // the finished body.
        String getPlaybackInfo = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        getPlaybackInfo += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        getPlaybackInfo += "X-Apple-Session-ID: " + sessionId + "\r\n";
        // Content-Length counts the chars of the finished body. The escaped streamingUrl, serverIP
        // and uuid are the only parts that can add non-ASCII chars.
        getPlaybackInfo += "Content-Length: " + mediaStatsBody.length() + "\r\n\r\n";
        getPlaybackInfo += mediaStatsBody;
        return getPlaybackInfo;
    }

    /**
     * Like buildProductInfoPlist, with two more keys: productname from the argument and
     * producttype fixed to "aw". productName is inserted as given, so null prints as "null".
     */
    public String buildProductNameInfoPlist(int width, int height, String sessionId, String productName, boolean isStop, int serverID, boolean isfromhappycast) {
        String getProductInfoBody;
        if (!isfromhappycast) {
            // Base body: the same keys as the base body of buildProductInfoPlist, with productname
            // after parameters and producttype aw after productid. The width key and its value
            // share one literal here.
            getProductInfoBody
                    = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "<key>height</key>\n"
                    + "<integer>" + height + "</integer>\n"
                    + "<key>overscanned</key>\n"
                    + "<false/>\n"
                    + "<key>refreshRate</key>\r\n"
                    + "<real>0.016666666666667</real>\n"
                    + "<key>version</key>\n"
                    + "<string>220.68</string>\n"
                    + "<key>width</key>\n<integer>" + width + "</integer>\n"
                    + "<key>parameters</key>\n"
                    + "<string>" + sessionId + "</string>\n"
                    + "<key>productname</key>\n"
                    + "<string>" + productName + "</string>\n"
                    + "<key>productstatus</key>\n"
                    + "<string>" + isStop + "</string>\n"
                    + "<key>productid</key>\n"
                    + "<string>" + serverID + "</string>\n"
                    + "<key>producttype</key>\n"
                    + "<string>aw</string>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        } else {
            // Adds the happycast key and value before the closing dict, 44 more chars than the
            // base body for the same arguments.
            getProductInfoBody
                    = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                    + "<plist version=\"1.0\">\n"
                    + "<dict>\n"
                    + "<key>height</key>\n"
                    + "<integer>" + height + "</integer>\n"
                    + "<key>overscanned</key>\n"
                    + "<false/>\n"
                    + "<key>refreshRate</key>\r\n"
                    + "<real>0.016666666666667</real>\n"
                    + "<key>version</key>\n"
                    + "<string>220.68</string>\n"
                    + "<key>width</key>\n<integer>" + width + "</integer>\n"
                    + "<key>parameters</key>\n"
                    + "<string>" + sessionId + "</string>\n"
                    + "<key>productname</key>\n"
                    + "<string>" + productName + "</string>\n"
                    + "<key>productstatus</key>\n"
                    + "<string>" + isStop + "</string>\n"
                    + "<key>productid</key>\n"
                    + "<string>" + serverID + "</string>\n"
                    + "<key>producttype</key>\n"
                    + "<string>aw</string>\n"
                    + "<key>happycast</key>\n"
                    + "<integer>" + 1.0 + "</integer>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        }
        // Header order here is Date, Content-Type, Content-Length. There is no session header,
        // even though sessionId is in the body.
        String resBodyStr = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        resBodyStr += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // Measured in UTF-8 bytes, unlike buildProductInfoPlist. A productName of two chars that
        // each take three bytes in UTF-8 adds 6 to Content-Length, not 2.
        resBodyStr += "Content-Length: " + getProductInfoBody.getBytes(Charset.forName("UTF-8")).length + "\r\n\r\n";
        resBodyStr += getProductInfoBody;
        return resBodyStr;

    }

    /**
     * Screen-info plist with producttype "aw". The happycast key is added only when
     * isfromhappycast is true.
     */
    public String buildProductTypeInfoPlist(int width, int height, boolean isfromhappycast) {
        String resBody;
        if (!isfromhappycast) {
            // Base body: height, overscanned, refreshRate, version, width and producttype aw. Only
            // the two ints vary between calls.
            resBody =
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                            + "<plist version=\"1.0\">\n"
                            + "<dict>\n"
                            + "<key>height</key>\n"
                            + "<integer>" + height + "</integer>\n"
                            + "<key>overscanned</key>\n"
                            + "<false/>\n"
                            + "<key>refreshRate</key>\r\n"
                            + "<real>0.016666666666667</real>\n"
                            + "<key>version</key>\n"
                            + "<string>220.68</string>\n"
                            + "<key>width</key>\n<integer>" + width + "</integer>\n"
                            + "<key>producttype</key>\n"
                            + "<string>aw</string>\n"
                            + "</dict>\n"
                            + "</plist>\n";
        } else {
            // Same as the base body plus the happycast key and value, 44 more chars.
            resBody =
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                            + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                            + "<plist version=\"1.0\">\n"
                            + "<dict>\n"
                            + "<key>height</key>\n"
                            + "<integer>" + height + "</integer>\n"
                            + "<key>overscanned</key>\n"
                            + "<false/>\n"
                            + "<key>refreshRate</key>\r\n"
                            + "<real>0.016666666666667</real>\n"
                            + "<key>version</key>\n"
                            + "<string>220.68</string>\n"
                            + "<key>width</key>\n<integer>" + width + "</integer>\n"
                            + "<key>producttype</key>\n"
                            + "<string>aw</string>\n"
                            + "<key>happycast</key>\n"
                            + "<integer>" + 1.0 + "</integer>\n"
                            + "</dict>\n"
                            + "</plist>\n";
        }
        String resStr = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        resStr += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // The body holds only ints and constants, so char count and byte count agree and length()
        // gives the encoded size.
        resStr += "Content-Length: " + resBody.length() + "\r\n\r\n";
        resStr += resBody;
        return resStr;
    }

    /**
     * Reports readyToPlay with the given serverId in the uuid key. Headers follow the same order
     * as buildLoadedRangesPlist, including X-Transmit-Date.
     */
    public String buildReadyToPlayResponse(String serverId) {
        // serverId is inserted as given inside the uuid string element, and a null prints as null.
        // The readyToPlay element text is fixed.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>readyToPlay</key>\n"
                + "	<integer>0.0</integer>\n"
                + "	<key>uuid</key>\n"
                + "	<string>" + serverId + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";


        // Same header order as buildLoadedRangesPlist: Content-Type, Content-Length, Date,
        // X-Transmit-Date.
        String getProductInfoBody = "HTTP/1.1 200 OK" + "\r\n";
        getProductInfoBody += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // Computed from the body, so the inserted serverId is included. Each of its chars counts
        // as one.
        getProductInfoBody += "Content-Length: " + body.length() + "\r\n";
        getProductInfoBody += "Date: " + formatDate() + "\r\n";
        getProductInfoBody += "X-Transmit-Date: " + formatIsoMicrosTimestamp() + "\r\n\r\n";
        getProductInfoBody += body;
        return getProductInfoBody;
    }

    /**
     * Builds a GET for a slideshow asset by id and asks for a binary plist. The path segment 1 is
     * fixed. mLastAssetID prints in decimal, with a minus sign if negative.
     */
    public String buildGetAssetRequest(String sessionId, int mLastAssetID) {
        // mLastAssetID is concatenated straight into the path, so 42 gives "GET
        // /slideshows/1/assets/42 HTTP/1.1". There is no Date header. Content-Length is 0 because
        // the request carries no body, and the session header ends the block.
        String photoAssetRequest = "GET /slideshows/1/assets/" + mLastAssetID + " HTTP/1.1\r\n"
                + "Content-Length: 0\r\n"
                + "Accept: application/x-apple-binary-plist\r\n"
                + "X-Apple-Session-ID: " + sessionId
                + "\r\n\r\n";
        return photoAssetRequest;
    }

    /**
     * Returns only the header value, without the "WWW-Authenticate: " name or a CRLF. It uses the
     * same realm and nonce form as buildRtspAuthChallenge.
     */
    public String buildDigestAuthorization(String random1, String random2) {
        // random1 and random2 are placed between double quotes unchanged. A quote char inside
        // either value would end the quoted text early.
        return "Digest realm=\"" + random1 + "\", nonce=\"" + random2 + "\"";
    }

    /**
     * Produces the same body and headers as buildMediaStateEventRequest.
     */
    public String buildCategoryStateEventRequest(String state, String category, int sessionID, String sessionId) {
        // Same body layout as buildMediaStateEventRequest: category, sessionID and state, with no
        // escaping of category or state.
        String getAirPlayStateBody = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>category</key>\n"
                + "	<string>" + category + "</string>\n"
                + "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>state</key>\n"
                + "	<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // No Date header. Content-Length comes before the session header, which closes the block.
        String getAirPlayStateReq = "POST /event HTTP/1.1" + "\r\n";
        getAirPlayStateReq += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        getAirPlayStateReq += "Content-Length: " + getAirPlayStateBody.length() + "\r\n";
        getAirPlayStateReq += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        getAirPlayStateReq += getAirPlayStateBody;
        return getAirPlayStateReq;
    }

    /**
     * Same as buildFcupRangeRequest, except the headers dict carries only X-Playback-Session-Id
     * and has no Range entry.
     */
    public String buildFcupUnhandledRequest(String sessionId,String urlStart, String uuid, int sessionID, int clientInfo, int requestID, int  clientRef) {
        // Body lines end in CRLF. Without the Range key and value lines, 21 plus 31 chars, this
        // body is 52 chars shorter than the one from buildFcupRangeRequest for the same arguments.
        String reqBodyStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                + "<plist version=\"1.0\">\r\n"
                + "<dict>\r\n"
                + "	<key>request</key>\r\n"
                + "	<dict>\r\n"
                + "		<key>FCUP_Response_ClientInfo</key>\r\n"
                + "		<integer>" + clientInfo + "</integer>\r\n"
                + "		<key>FCUP_Response_ClientRef</key>\r\n"
                + "		<integer>" + clientRef + "</integer>\r\n"
                + "		<key>FCUP_Response_Headers</key>\r\n"
                + "		<dict>\r\n"
                + "			<key>X-Playback-Session-Id</key>\r\n"
                + "			<string>" + uuid + "</string>\r\n"
                + "		</dict>\r\n"
                + "		<key>FCUP_Response_RequestID</key>\r\n"
                + "		<integer>" + requestID + "</integer>\r\n"
                + "		<key>FCUP_Response_URL</key>\r\n"
                + "		<string>" + escapeXml(urlStart) + "</string>\r\n"
                + "		<key>sessionID</key>\r\n"
                + "		<integer>" + sessionID + "</integer>\r\n"
                + "	</dict>\r\n"
                + "	<key>sessionID</key>\r\n"
                + "	<integer>" + sessionID + "</integer>\r\n"
                + "	<key>type</key>\r\n"
                + "	<string>unhandledURLRequest</string>\r\n"
                + "</dict>\r\n"
                + "</plist>\r\n";
        String okRes = "POST /event HTTP/1.1" + "\r\n";
        okRes += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // length() counts chars, with two for each CRLF, so the missing Range entry is reflected
        // automatically.
        okRes += "Content-Length: " + reqBodyStr.length() + "\r\n";
        okRes += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        okRes += reqBodyStr;
        return okRes;
    }

    /**
     * Stop event. equals is called on category, so category must not be null. For "photo", the
     * sessionID argument is written with userExit at the top level. For "video", userExit sits in
     * a params dict and sessionID is fixed at 0. The state element is always "stopped".
     */
    public String buildStopEventRequest(String mediaState, String category, String path, int sessionID, String sessionId,String uuid) {
        // pre holds the declaration, DOCTYPE, the opening plist and dict tags, and the category
        // line. category is inserted as given.
        String pre = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>category</key>\n"
                + "	<string>" + category + "</string>\n";
        // str starts as the shared prefix so that each branch appends its own tail and closing
        // tags to it.
        String str = pre;
        // The comparison is exact and case-sensitive, so "Photo" matches neither branch.
        if (category.equals("photo")) {
            // Photo tail: the sessionID argument, state stopped and userExit true all sit at the
            // top level, followed by the closing tags.
            str = pre
                    + "	<key>sessionID</key>\n"
                    + "	<integer>" + sessionID + "</integer>\n"
                    + "	<key>state</key>\n"
                    + "	<string>stopped</string>\n"
                    + "	<key>userExit</key>\n"
                    + "	<true/>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        } else if (category.equals("video")) {
            // Video tail: userExit goes inside a params dict, and sessionID is written as 0
            // whatever the argument holds.
            str = pre
                    + "	<key>params</key>\n"
                    + "	<dict>\n"
                    + "	<key>userExit</key>\n"
                    + "	<true/>\n"
                    + "	</dict>\n"
                    + "	<key>sessionID</key>\n"
                    + "	<integer>0</integer>\n"
                    + "	<key>state</key>\n"
                    + "	<string>stopped</string>\n"
                    + "</dict>\n"
                    + "</plist>\n";
        }
        // Content-Length is taken from str after the branch, so it covers whichever tail was
        // appended.
        String response = "POST /event HTTP/1.1" + "\r\n";
        // No Date header. Content-Length comes before the session header, which carries the blank
        // line.
        response += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        response += "Content-Length: " + str.length() + "\r\n";
        response += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        response += str;
        return response;
    }

    /**
     * Same layout as buildPlaybackEventRequest, but with rate 0.0, an extra readyToPlayMs fixed at
     * 1326, and no Date header. The same whole-second offset from 2000-01-01 fills
     * playbackLikelyToKeepUpTime.
     */
    public String buildPlaybackStatsEventRequest(String mediaState, String category, String path, int sessionID, String sessionId, String uuid, float end_position, float duration,float pos) {
        // Nothing clamps pos here. Duration 60.0 with pos 75.0 gives a loaded range that starts at
        // 75.0 and has length -15.0. The position key takes end_position unchanged.
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>category</key>\n"
                + "	<string>" + category + "</string>\n"
                + "	<key>params</key>\n"
                + "	<dict>\n"
                + "	<key>bandwidth</key>\n"
                + "	<real>2000.0</real>\n"
                + "	<key>bandwidthMax</key>\n"
                + "	<real>1000.0</real>\n"
                + "	<key>bandwidthMean</key>\n"
                + "	<real>100.0</real>\n"
                + "	<key>bandwidthStdDev</key>\n"
                + "	<real>1000.0</real>\n"
                + "	<key>duration</key>\n"
                + "	<real>" + duration + "</real>\n"
                + "	<key>loadedTimeRanges</key>\n"
                + "	<array>\n"
                + "	<dict>\n"
                + "	<key>duration</key>\n"
                + "	<real>" + (duration - pos) + "</real>\n"
                + "	<key>start</key>\n"
                + "	<real>" + pos + "</real>\n"
                + "	</dict>\n"
                + "	</array>\n"
                + "	<key>playbackBufferEmpty</key>\n"
                + "	<false/>\n"
                + "	<key>playbackBufferFull</key>\n"
                + "	<true/>\n"
                + "	<key>playbackLikelyToKeepUp</key>\n"
                + "	<true/>\n"
                + "	<key>playbackLikelyToKeepUpTime</key>\n"
                // seconds since 2000-01-01 UTC
                + "	<real>" + (System.currentTimeMillis() / 1000 - 946684800) + "</real>\n"
                + "	<key>readyToPlayMs</key>\n"
                + "	<integer>1326</integer>\n"
                + "	<key>position</key>\n"
                + "	<real>" + end_position + "</real>\n"
                + "	<key>rate</key>\n"
                + "	<real>0.0</real>\n"
                + "	<key>readyToPlay</key>\n"
                + "	<integer>1</integer>\n"
                + "	<key>seekableTimeRanges</key>\n"
                + "	<array>\n"
                + "	<dict>\n"
                + "	<key>duration</key>\n"
                + "	<real>" + duration + "</real>\n"
                + "	<key>start</key>\n"
                + "	<real>0.0</real>\n"
                + "	</dict>\n"
                + "	</array>\n"
                + "	<key>stallCount</key>\n"
                + "	<integer>0</integer>\n"
                + "	<key>uuid</key>\n"
                + "	<string>" + uuid + "</string>\n"
                + "	</dict>\n"
                + "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>state</key>\n"
                + "	<string>" + mediaState + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Unlike buildPlaybackEventRequest, the request line is followed directly by Content-Type,
        // with no Date header.
        String response = "POST /event HTTP/1.1" + "\r\n";
        response += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // Counts the chars of the finished body, including the extra readyToPlayMs lines and the
        // clock-based playbackLikelyToKeepUpTime digits.
        response += "Content-Length: " + str.length() + "\r\n";
        response += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        response += str;
        return response;
    }

    /**
     * UTC ISO-8601 timestamp to whole seconds with a literal Z. It fills the date element in
     * buildMediaStatsPlist.
     */
    public String formatIsoTimestamp() {
        // Same UTC setup as formatIsoMicrosTimestamp, but it stops at whole seconds, so two calls
        // within the same second give equal text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(new Date());
    }
    /**
     * Event announcing selectedMediaArrayChanged. The plist sessionID is fixed at 0, and the
     * String sessionId goes into the header. The first two body lines end in LF and the rest in
     * CRLF; Content-Length counts them as built.
     */
    public String buildSelectedMediaChangedRequest(String sessionId) {
        // The body has no inserted values, so its length is the same on every call. Each CRLF line
        // ending counts as two chars.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\r\n"
                + "<dict>\r\n"
                + "	<key>sessionID</key>\r\n"
                + "	<integer>0</integer>\r\n"
                + "	<key>type</key>\r\n"
                + "	<string>selectedMediaArrayChanged</string>\r\n"
                + "</dict>\r\n"
                + "</plist>\r\n";

        // Header order here is Date, Content-Type, session, Content-Length. Content-Length is
        // last, so it carries the blank line.
        String getProductInfoBody = "POST /event HTTP/1.1" + "\r\n";
        getProductInfoBody += "Date: " + formatDate() + "\r\n";
        getProductInfoBody += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        getProductInfoBody += "X-Apple-Session-ID: " + sessionId + "\r\n";
        getProductInfoBody += "Content-Length: " + body.length() + "\r\n\r\n";
        getProductInfoBody += body;
        return getProductInfoBody;
    }

    /**
     * Plist reply carrying an arbitrary errorCode. buildErrorCodeWithSessionResponse and
     * buildErrorCodeDateResponse build the identical message.
     */
    public String buildErrorCodeResponse(String sessionId, int errorCode) {
        // errorCode prints as a decimal int. For example, -1 gives "<integer>-1</integer>", one
        // char longer than the body for 0.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>errorCode</key>\n"
                + "	<integer>" + errorCode + "</integer>\n"
                + "</dict>\n"
                + "</plist>\n";


        // Header order here is Date, Content-Type, session, Content-Length. The body length
        // depends only on the digits of errorCode.
        String getProductInfoBody = "HTTP/1.1 200 OK" + "\r\n";
        getProductInfoBody += "Date: " + formatDate() + "\r\n";
        getProductInfoBody += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        getProductInfoBody += "X-Apple-Session-ID: " + sessionId + "\r\n";
        getProductInfoBody += "Content-Length: " + body.length() + "\r\n\r\n";
        getProductInfoBody += body;
        return getProductInfoBody;
    }

    /**
     * HTTP form of the Digest challenge: a 401 with an empty body. Unlike the RTSP version, it has
     * a Date header and no CSeq.
     */
    public String buildDigestUnauthorizedResponse(String random1, String random2) {
        // A 401 over HTTP/1.1. Date comes first, then Content-Length, and WWW-Authenticate closes
        // the block.
        String str =  "HTTP/1.1" + " 401 Unauthorized" + "\r\n" + "Date: " + formatDate() + "\r\n";
        // The int 0 is concatenated as text, which gives "Content-Length: 0". There is no body
        // after the blank line.
        str += "Content-Length: " + 0 + "\r\n";
        // Writes the same realm and nonce text that buildDigestAuthorization returns, preceded by
        // the header name.
        str += "WWW-Authenticate: Digest realm=" + "\"" + random1 + "\"" + ", nonce=" + "\"" + random2 + "\"" + "\r\n\r\n";
        return str;
    }

    /**
     * Event with optional parts. A uuid that is non-null and non-empty adds a params dict holding
     * it. A reason is written at the top level only when it equals "ended"; any other reason adds
     * nothing.
     */
    public String buildEventRequestWithParams(String state, String category, String reason, int sessionID, String sessionId,String uuid) {
        // str starts without closing tags. The optional parts and the closing keys are appended to
        // it in the steps below.
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>category</key>\n"
                + "	<string>" + category + "</string>\n";
        // null is tested first, so equals is never called on a null uuid.
        if (null != uuid && !uuid.equals("")) {
            // An empty uuid skips this block just like null does, so this method never writes an
            // empty uuid element.
            str += "	<key>params</key>\n"
                    + "	<dict>\n"
                    + "		<key>uuid</key>\n"
                    + "		<string>" + uuid + "</string>\n"
                    + "	</dict>\n";
        }
        // When reason is null, state.equals is reached, so state must be non-null in that case.
        if (null != reason) {
            // equals is case-sensitive, so "Ended" or "ENDED" adds nothing, and the dict keeps
            // only category, sessionID and state.
            if (reason.equals("ended"))
                str += "	<key>reason</key>\n"
                        + "	<string>" + reason + "</string>\n";
        } else if (state.equals("stopped")) {
            // a stop without a reason adds no extra params in this event
        }
        // These keys close the dict after the optional parts, so sessionID and state always come
        // last.
        str += "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>state</key>\n"
                + "	<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Content-Length is taken from str after every append, so the optional params and reason
        // lines are counted.
        String response = "POST /event HTTP/1.1" + "\r\n";
        response += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        response += "Content-Length: " + str.length() + "\r\n";
        response += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        response += str;
        return response;
    }

    /**
     * Video event in which state fills the type key. A null value omits the uuid key, while an
     * empty string still writes an empty uuid element.
     */
    public String buildVideoEventRequest(String state, String value, int sessionID, String sessionId) {
        // The parentheses around the ternary are required. + binds tighter than != and ?:, so
        // without them the preceding text would join the null test and the whole prefix would be
        // lost from str.
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "<key>category</key>\n"
                + "<string>video</string>\n"
                + (null != value ?
                "		<key>uuid</key>\n"
                        + "		<string>" + value + "</string>\n" : "")
                + "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>type</key>\n"
                + "	<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Date is the second line, followed by Content-Type, Content-Length and the session
        // header.
        String rs = "POST /event HTTP/1.1" + "\r\n";
        rs += "Date: " + formatDate() + "\r\n";
        rs += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        rs += "Content-Length: " + str.length() + "\r\n";
        rs += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        rs += str;
        return rs;
    }

    /**
     * 400 with no body. buildBadRequestAltResponse builds the identical message.
     */
    public String buildBadRequestResponse() {
        // A 400 with Date and Content-Length 0 and no Content-Type. Only the clock changes the
        // output between calls.
        return "HTTP/1.1" + " 400 Bad Request" + "\r\n" + "Date: " + formatDate() + "\r\n" + "Content-Length: " + 0 + "\r\n\r\n";
    }

    /**
     * Stop event variant that wraps its extra keys in a params dict. reason "ended" adds params
     * holding the reason. A null reason with state "stopped" adds params with userExit true. Any
     * other non-null reason adds nothing. With a null reason, equals is called on state, so state
     * must be non-null.
     */
    public String buildStopEventRequestWithParams(String state, String category, String reason, int sessionID, String sessionId,String uuid) {
        // str starts as a prefix without closing tags. At most one params block is appended before
        // the closing keys.
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>category</key>\n"
                + "	<string>" + category + "</string>\n";
        // With a non-null reason, state is never examined, so state "stopped" with reason "paused"
        // adds no userExit block.
        if (null != reason) {
            // equals is case-sensitive, so "Ended" adds nothing.
            if (reason.equals("ended"))
                str += "	<key>params</key>\n"
                        + "	<dict>\n"
                        + "	<key>reason</key>\n"
                        + "	<string>" + reason + "</string>\n"
                        + "	</dict>\n";
        } else {
            // With reason null and state anything other than "stopped", no params block is
            // written, and the dict holds category, sessionID and state only.
            if (state.equals("stopped"))
                str += "	<key>params</key>\n"
                        + "	<dict>\n"
                        + "	<key>userExit</key>\n"
                        + "	<true/>\n"
                        + "	</dict>\n";
        }
        // sessionID and state always close the dict, after any params block.
        str += "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>state</key>\n"
                + "	<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Content-Length is taken from str after the optional params block, so either block is
        // counted.
        String response = "POST /event HTTP/1.1" + "\r\n";
        response += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        response += "Content-Length: " + str.length() + "\r\n";
        response += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        response += str;
        return response;
    }

    /**
     * Like buildVideoEventRequest, but the uuid key is always written, so a null value prints as
     * "null".
     */
    public String buildVideoUuidEventRequest(String state, String value, int sessionID, String sessionId) {
        // value is always written inside the uuid string element. sessionID prints as a decimal
        // int, and state fills the type key.
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "<key>category</key>\n"
                + "<string>video</string>\n"
                + "		<key>uuid</key>\n"
                + "		<string>" + value + "</string>\n"
                + "	<key>sessionID</key>\n"
                + "	<integer>" + sessionID + "</integer>\n"
                + "	<key>type</key>\n"
                + "	<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Date is the second line, followed by Content-Type, Content-Length and the session
        // header.
        String rs = "POST /event HTTP/1.1" + "\r\n";
        rs += "Date: " + formatDate() + "\r\n";
        rs += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        rs += "Content-Length: " + str.length() + "\r\n";
        rs += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        rs += str;
        return rs;
    }

    /**
     * A 200 carrying the given errorCode in the plist and sessionId in the header. Between two
     * calls with the same arguments, only the Date header can differ.
     */
    public String buildErrorCodeWithSessionResponse(String sessionId, int errorCode) {
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>errorCode</key>\n"
                + "	<integer>" + errorCode + "</integer>\n"
                + "</dict>\n"
                + "</plist>\n";
        String getProductInfoBody = "HTTP/1.1 200 OK" + "\r\n";
        getProductInfoBody += "Date: " + formatDate() + "\r\n";
        getProductInfoBody += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        getProductInfoBody += "X-Apple-Session-ID: " + sessionId + "\r\n";
        getProductInfoBody += "Content-Length: " + body.length() + "\r\n\r\n";
        getProductInfoBody += body;
        return getProductInfoBody;
    }

    /**
     * A 400 with Date and Content-Length 0. Only the clock changes the output between calls.
     */
    public String buildBadRequestAltResponse() {
        return "HTTP/1.1" + " 400 Bad Request" + "\r\n" + "Date: " + formatDate() + "\r\n" + "Content-Length: " + 0 + "\r\n\r\n";
    }

    /**
     * Event carrying uuid in a params dict and state in the type key. The plist sessionID is fixed
     * at 0; only the header uses sessionId.
     */
    public String buildUuidSessionEventRequest(String state, String value, int sessionID, String sessionId) {
        // value goes unescaped into the params uuid element. The sessionID element holds the int 0
        // concatenated as text.
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>params</key>\n"
                + "	<dict>\n"
                + "		<key>uuid</key>\n"
                + "		<string>" + value + "</string>\n"
                + "	</dict>\n"
                + "	<key>sessionID</key>\n"
                + "	<integer>" + 0 + "</integer>\n"
                + "	<key>type</key>\n"
                + "	<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        // Date is the second line, followed by Content-Type, Content-Length and the session
        // header.
        String rs = "POST /event HTTP/1.1" + "\r\n";
        rs += "Date: " + formatDate() + "\r\n";
        rs += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        rs += "Content-Length: " + str.length() + "\r\n";
        rs += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        rs += str;
        return rs;
    }

    /**
     * Same layout as buildErrorCodeResponse: header order Date, Content-Type, session,
     * Content-Length, and a body whose length depends only on the errorCode digits.
     */
    public String buildErrorCodeDateResponse(String sessionId, int errorCode) {
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>errorCode</key>\n"
                + "	<integer>" + errorCode + "</integer>\n"
                + "</dict>\n"
                + "</plist>\n";
        String getProductInfoBody = "HTTP/1.1 200 OK" + "\r\n";
        getProductInfoBody += "Date: " + formatDate() + "\r\n";
        getProductInfoBody += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        getProductInfoBody += "X-Apple-Session-ID: " + sessionId + "\r\n";
        getProductInfoBody += "Content-Length: " + body.length() + "\r\n\r\n";
        getProductInfoBody += body;
        return getProductInfoBody;
    }

    /**
     * A 401 without a WWW-Authenticate header, so this reply offers the client no Digest
     * challenge.
     */
    public String buildUnauthorizedResponse() {
        // The status line and its CRLF are appended in separate steps, giving "HTTP/1.1 401
        // Unauthorized" followed by CRLF.
        String playbackPositionPlistRes = "HTTP/1.1 401 Unauthorized";
        playbackPositionPlistRes += "\r\n";
        playbackPositionPlistRes += "Date: " + formatDate() + "\r\n";
        // The int 0 prints as "0". The doubled CRLF on the next line then ends the header block
        // with no body.
        playbackPositionPlistRes += "Content-Length: " + 0;
        playbackPositionPlistRes += "\r\n\r\n";
        return playbackPositionPlistRes;
    }

    /**
     * Produces output identical to buildUuidSessionEventRequest.
     */
    public String buildUuidTypeEventRequest(String state, String value, int sessionID, String sessionId) {
        // value goes unescaped into params uuid, and the plist sessionID is the literal 0.
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>params</key>\n"
                + "	<dict>\n"
                + "		<key>uuid</key>\n"
                + "		<string>" + value + "</string>\n"
                + "	</dict>\n"
                + "	<key>sessionID</key>\n"
                + "	<integer>" + 0 + "</integer>\n"
                + "	<key>type</key>\n"
                + "	<string>" + state + "</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        String rs = "POST /event HTTP/1.1" + "\r\n";
        rs += "Date: " + formatDate() + "\r\n";
        rs += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        rs += "Content-Length: " + str.length() + "\r\n";
        rs += "X-Apple-Session-ID: " + sessionId + "\r\n\r\n";
        rs += str;
        return rs;
    }

    /**
     * 403 with an empty body.
     */
    public String buildForbiddenResponse() {
        // Same layout as buildUnauthorizedResponse: status line, Date, Content-Length 0, then the
        // blank line.
        String playbackPositionPlistRes = "HTTP/1.1 403 Forbidden";
        playbackPositionPlistRes += "\r\n";
        playbackPositionPlistRes += "Date: " + formatDate() + "\r\n";
        playbackPositionPlistRes += "Content-Length: " + 0;
        playbackPositionPlistRes += "\r\n\r\n";
        return playbackPositionPlistRes;
    }

    /**
     * Status 453 with the reason text "Not Enough Bandwidth" and no body.
     */
    public String buildNotEnoughBandwidthResponse() {
        // The int 453 is concatenated into the text, which gives "HTTP/1.1 453 Not Enough
        // Bandwidth".
        String playbackPositionPlistRes = "HTTP/1.1 " + 453 + " Not Enough Bandwidth";
        playbackPositionPlistRes += "\r\n";
        playbackPositionPlistRes += "Date: " + formatDate() + "\r\n";
        playbackPositionPlistRes += "Content-Length: " + 0;
        playbackPositionPlistRes += "\r\n\r\n";
        return playbackPositionPlistRes;
    }

    /**
     * Same status line as buildNotEnoughBandwidthResponse, plus a ResponseEvent: user_option_wait
     * header. That header is the only thing that sets the two replies apart.
     */
    public String buildUserOptionWaitResponse() {
        String playbackPositionPlistRes = "HTTP/1.1 " + 453 + " Not Enough Bandwidth";
        playbackPositionPlistRes += "\r\n";
        // ResponseEvent comes right after the status line and before Date. Its value is the fixed
        // text user_option_wait.
        playbackPositionPlistRes += "ResponseEvent: " + "user_option_wait";
        playbackPositionPlistRes += "\r\n";
        playbackPositionPlistRes += "Date: " + formatDate() + "\r\n";
        playbackPositionPlistRes += "Content-Length: " + 0;
        playbackPositionPlistRes += "\r\n\r\n";
        return playbackPositionPlistRes;
    }

    /**
     * Status 499 with the reason "Wait User Option" and an empty body.
     */
    public String buildWaitUserOptionResponse() {
        // The int 499 is concatenated into the text, which gives "HTTP/1.1 499 Wait User Option".
        // It is followed by Date and Content-Length 0.
        String playbackPositionPlistRes = "HTTP/1.1 " + 499 + " Wait User Option";
        playbackPositionPlistRes += "\r\n";
        playbackPositionPlistRes += "Date: " + formatDate() + "\r\n";
        playbackPositionPlistRes += "Content-Length: " + 0;
        playbackPositionPlistRes += "\r\n\r\n";
        return playbackPositionPlistRes;
    }

    /**
     * Bare 200 with an empty body.
     */
    public String buildOkResponse() {
        // A 200 with only Date and Content-Length 0, and no Content-Type.
        String okRes = "HTTP/1.1" + " 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        okRes += "Content-Length: " + 0;
        okRes += "\r\n\r\n";
        return okRes;
    }

    /**
     * A 501 with the reason text "Not implemented", lower-case i, followed by Date and
     * Content-Length 0.
     */
    public String buildNotImplementedResponse() {
        String notImplementedRes = "HTTP/1.1" + " 501 Not implemented" + "\r\n" + "Date: " + formatDate() + "\r\n";
        notImplementedRes += "Content-Length: " + 0;
        notImplementedRes += "\r\n\r\n";
        return notImplementedRes;
    }

    /**
     * A 101 response has no body, so there is no Content-Length. The lone CRLF on the last line
     * forms the blank line that ends the header block.
     */
    public String buildSwitchingProtocolsResponse() {
        String notImplementedRes = "HTTP/1.1 101 Switching Protocols" + "\r\n" + "Date: " + formatDate() + "\r\n";
        // Upgrade and Connection: Upgrade go together. Connection names the Upgrade header as the
        // one this reply acts on.
        notImplementedRes += "Upgrade: PTTH/1.0" + "\r\n";
        notImplementedRes += "Connection: Upgrade" + "\r\n";
        notImplementedRes += "\r\n";
        return notImplementedRes;
    }

    /**
     * 200 carrying a plist with an empty dict.
     */
    public String buildEmptyPlistResponse() {
        // The body is an empty dict with no inserted values, so its length is the same on every
        // call.
        String reqBodyStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict/>\n"
                + "</plist>\n";
        String returnStr = "HTTP/1.1" + " 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        returnStr += "Content-Type: " + "text/x-apple-plist+xml" + "\r\n";
        // The number and the doubled CRLF are appended in two steps, and the second step adds the
        // blank line.
        returnStr += "Content-Length: " + reqBodyStr.length();
        returnStr += "\r\n\r\n";
        returnStr += reqBodyStr;
        return returnStr;
    }

    /**
     * 200 whose plist holds state stopped.
     */
    public String buildStoppedStateResponse() {
        // Constant body holding state stopped, so Content-Length is the same on every call.
        String reqBodyStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "<key>state</key>\n"
                + "<string>stopped</string>\n"
                + "</dict>\n"
                + "</plist>\n";
        String returnStr = "HTTP/1.1" + " 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        returnStr += "Content-Type: " + "text/x-apple-plist+xml" + "\r\n";
        returnStr += "Content-Length: " + reqBodyStr.length();
        returnStr += "\r\n\r\n";
        returnStr += reqBodyStr;
        return returnStr;
    }

    /**
     * readyToPlay reply without the uuid key that buildReadyToPlayResponse adds.
     */
    public String buildReadyToPlayZeroResponse() {
        // The body has no inserted values, so its length never changes between calls. That is why
        // a fixed number can appear in the header.
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n"
                + "<dict>\n"
                + "	<key>readyToPlay</key>\n"
                + "	<integer>0.0</integer>\n"
                + "</dict>\n"
                + "</plist>\n";


        // Content-Length here is a literal, not computed. 236 is the current body length: 39 for
        // the XML declaration, 103 for the DOCTYPE, 22 for the plist tag, 7 and 8 for the dict
        // tags, 24 each for the readyToPlay key and value lines, and 9 for the closing plist tag.
        // Any edit to body has to change this number to match.
        String getProductInfoBody =
                "HTTP/1.1 200 OK"
                        + "\r\n"
                        + "Content-Type: text/x-apple-plist+xml"
                        + "\r\n"
                        + "Content-Length: "
                        + (236)
                        + "\r\n"
                        + "Date: "
                        + formatDate()
                        + "\r\n"
                        + "X-Transmit-Date: "
                        + formatIsoMicrosTimestamp()
                        + "\r\n\r\n"
                        + body;
        // Header order here is Content-Type, Content-Length, Date, X-Transmit-Date, the same as
        // buildReadyToPlayResponse.
        return getProductInfoBody;
    }

    /**
     * Full slideshow themes list. KenBurns and Classic carry transition arrays, while Origami,
     * Reflections and Snapshots have only a key and name. The first three body lines end in CRLF
     * and the rest in LF.
     */
    public String buildFullThemesResponse() {
        // Constant body listing five themes: KenBurns, Origami, Reflections, Snapshots and
        // Classic. KenBurns and Classic each list 13 transitions, from None through Wipe. Some
        // transitions carry a directions array of strings, the rest only a key and a name.
        String basicslideshowbody =
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                        + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                        + "<plist version=\"1.0\">\r\n"
                        + "<dict>\n"
                        + "	<key>themes</key>\n"
                        + "	<array>\n"
                        + "		<dict>\n"
                        + "			<key>key</key>\n"
                        + "			<string>KenBurns</string>\n"
                        + "			<key>name</key>\n"
                        + "			<string>Ken Burns</string>\n"
                        + "			<key>transitions</key>\n"
                        + "			<array>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>None</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>None</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Cube</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Cube</string>\n"
                        + "					</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Dissolve</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Dissolve</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Droplet</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Droplet</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>FadeThruColor</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Fade Through White</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Flip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>TileFlip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Mosaic Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>MoveIn</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Move In</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>PageFlip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Page Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Push</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Push</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Reveal</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Reveal</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Twirl</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Twirl</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Wipe</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Wipe</string>\n"
                        + "				</dict>\n"
                        + "			</array>\n"
                        + "		</dict>\n"
                        + "		<dict>\n"
                        + "			<key>key</key>\n"
                        + "			<string>Origami</string>\n"
                        + "			<key>name</key>\n"
                        + "			<string>Origami</string>\n"
                        + "		</dict>\n"
                        + "		<dict>\n"
                        + "			<key>key</key>\n"
                        + "			<string>Reflections</string>\n"
                        + "			<key>name</key>\n"
                        + "			<string>Reflections</string>\n"
                        + "		</dict>\n"
                        + "		<dict>\n"
                        + "			<key>key</key>\n"
                        + "			<string>Snapshots</string>\n"
                        + "			<key>name</key>\n"
                        + "			<string>Snapshots</string>\n"
                        + "		</dict>\n"
                        + "		<dict>\n"
                        + "			<key>key</key>\n"
                        + "			<string>Classic</string>\n"
                        + "			<key>name</key>\n"
                        + "			<string>Classic</string>\n"
                        + "			<key>transitions</key>\n"
                        + "			<array>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>None</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>None</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Cube</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Cube</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Dissolve</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Dissolve</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Droplet</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Droplet</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>FadeThruColor</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Fade Through White</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Flip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>TileFlip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Mosaic Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>MoveIn</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Move In</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>PageFlip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Page Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Push</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Push</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Reveal</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Reveal</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Twirl</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Twirl</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Wipe</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Wipe</string>\n"
                        + "				</dict>\n"
                        + "			</array>\n"
                        + "		</dict>\n"
                        + "	</array>\n"
                        + "</dict>\n"
                        + "</plist>\n";
        // Header order here is Date, Content-Type, Content-Length.
        String okRes = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        okRes += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // Content-Length is computed from the finished body, so edits to the themes list need no
        // manual length change.
        okRes += "Content-Length: " + basicslideshowbody.length() + "\r\n\r\n";
        // The body follows the blank line directly, so its three CRLF lines and the LF lines after
        // them are sent exactly as counted.
        okRes += basicslideshowbody;
        return okRes;
    }

    /**
     * Shorter themes list: Flipup, HolidayMobile, and Classic with its transitions. The DOCTYPE
     * line here has two spaces before the system identifier, one char more than in the other
     * bodies, and the computed Content-Length counts it.
     */
    public String buildBasicThemesResponse() {
        // Constant body with three themes: Flipup, HolidayMobile, and Classic. Here Classic lists
        // 12 transitions, starting at Cube, with no None entry as in buildFullThemesResponse.
        String basicslideshowbody =
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                        + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\"  \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\r\n"
                        + "<plist version=\"1.0\">\r\n"
                        + "<dict>\n"
                        + "	<key>themes</key>\n"
                        + "	<array>\n"
                        + "		<dict>\n"
                        + "			<key>key</key>\n"
                        + "			<string>Flipup</string>\n"
                        + "			<key>name</key>\n"
                        + "			<string>Flip-up</string>\n"
                        + "		</dict>\n"
                        + "		<dict>\n"
                        + "			<key>key</key>\n"
                        + "			<string>HolidayMobile</string>\n"
                        + "			<key>name</key>\n"
                        + "			<string>Holiday Mobile</string>\n"
                        + "		</dict>\n"
                        + "		<dict>\n"
                        + "			<key>key</key>\n"
                        + "			<string>Classic</string>\n"
                        + "			<key>name</key>\n"
                        + "			<string>Classic</string>\n"
                        + "			<key>transitions</key>\n"
                        + "			<array>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Cube</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Cube</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Dissolve</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Dissolve</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Droplet</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Droplet</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>FadeThruColor</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Fade Through White</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Flip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>TileFlip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Mosaic Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>MoveIn</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Move In</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>PageFlip</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Page Flip</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Push</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Push</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Reveal</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Reveal</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Twirl</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Twirl</string>\n"
                        + "				</dict>\n"
                        + "				<dict>\n"
                        + "					<key>directions</key>\n"
                        + "					<array>\n"
                        + "						<string>up</string>\n"
                        + "						<string>down</string>\n"
                        + "						<string>left</string>\n"
                        + "						<string>down</string>\n"
                        + "					</array>\n"
                        + "					<key>key</key>\n"
                        + "					<string>Wipe</string>\n"
                        + "					<key>name</key>\n"
                        + "					<string>Wipe</string>\n"
                        + "				</dict>\n"
                        + "			</array>\n"
                        + "		</dict>\n"
                        + "	</array>\n"
                        + "</dict>\n"
                        + "</plist>\n";
        // Same header layout as buildFullThemesResponse: Date, Content-Type, Content-Length.
        String okRes = "HTTP/1.1 200 OK" + "\r\n" + "Date: " + formatDate() + "\r\n";
        okRes += "Content-Type: text/x-apple-plist+xml" + "\r\n";
        // Computed from the finished body, so the extra DOCTYPE space and the CRLF lines are
        // counted without a manual change.
        okRes += "Content-Length: " + basicslideshowbody.length() + "\r\n\r\n";
        okRes += basicslideshowbody;
        return okRes;
    }

}
