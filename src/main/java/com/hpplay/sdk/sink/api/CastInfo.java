package com.hpplay.sdk.sink.api;

/**
 * A cast event handed to IServerListener.onCast.
 */
public class CastInfo {

    /**
     * True when the SDK plays the cast itself, false when the app has to.
     */
    public boolean handleInside;

    /**
     * 101 start, 102 stop, 103 size changed; 100 and 104 to 106 come from the SDK's own player.
     */
    public int infoType;

    public String url;

    /**
     * 1 url push, 2 mirror.
     */
    public int castType;

    /**
     * 101 audio, 102 video, 103 photo.
     */
    public int mimeType;

    /**
     * Identifies the cast session.
     */
    public String key;

    public String clientID;

    public double startPosition;

    /**
     * Set for infoType 103.
     */
    public SizeInfo sizeInfo;

    public static class SizeInfo {
        public int width;
        public int height;

        @Override
        public String toString() {
            return "SizeInfo{" + "width=" + width + ", height=" + height + '}';
        }
    }

    @Override
    public String toString() {
        return "CastInfo{" + "handleInside=" + handleInside + ", infoType=" + infoType + ", url='" + url + '\''
                + ", castType=" + castType + ", mimeType=" + mimeType + ", key='" + key + '\''
                + ", clientID='" + clientID + '\'' + ", startPosition=" + startPosition + ", sizeInfo=" + sizeInfo + '}';
    }
}
