package com.hpplay.sdk.sink.protocol;

import android.os.Bundle;

import java.util.Map;

/**
 * One cast as the protocol side hands it to the play screens: what to play (castType 1 URL,
 * 2 mirror; mimeType 101 audio, 102 video, 103 photo), where from, and where to start.
 */
public class OutParameters implements Cloneable {
    public static final int CAST_TYPE_URL = 1;
    public static final int CAST_TYPE_MIRROR = 2;
    public static final int MIME_TYPE_AUDIO = 101;
    public static final int MIME_TYPE_VIDEO = 102;
    public static final int MIME_TYPE_PHOTO = 103;

    public int castType;
    public int mimeType;
    public int protocol;
    public String sessionID;
    public String urlID;
    public String url;
    public String mediaTitle;
    public String sourceUid;
    public String sourceIp;
    public String sourceDeviceName;
    public int sourceDeviceType;
    /**
     * Start position: milliseconds, or a fraction of the duration when below 1.
     */
    public double position;
    public float playSpeed;
    public int playerChoice;
    public int plugin;
    public int videoDecoder;
    public int castHandleType;
    /**
     * What a mirror's frames are handed to the app as (MirrorUtils.getFrameHandleType).
     */
    public int frameHandleType;
    public boolean handleInside = true;
    public boolean isAD;
    public DramaInfo[] urls;
    public String dramaID;
    public String sourceChannel;
    /**
     * What the sender tells of itself: its app's version, device id, MAC and hardware id.
     */
    public String sourceAPPVersion;
    public String sourceID;
    public String sourceMac;
    public String sourceHID;
    /**
     * HTTP headers to fetch the URL with.
     */
    public Map<String, String> headers;

    /**
     * A cast is known by its session and its URL (a mirror has no URL id).
     */
    public String getKey() {
        return sessionID + (urlID == null ? "" : urlID);
    }

    public String getPlayUrl() {
        return url;
    }

    @Override
    public OutParameters clone() {
        try {
            return (OutParameters) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("castType", castType);
        bundle.putInt("mimeType", mimeType);
        bundle.putInt("protocol", protocol);
        bundle.putString("sessionID", sessionID);
        bundle.putString("urlID", urlID);
        bundle.putString("url", url);
        bundle.putString("mediaTitle", mediaTitle);
        bundle.putString("sourceUid", sourceUid);
        bundle.putString("sourceIp", sourceIp);
        bundle.putString("sourceDeviceName", sourceDeviceName);
        bundle.putInt("sourceDeviceType", sourceDeviceType);
        bundle.putDouble("position", position);
        bundle.putBoolean("handleInside", handleInside);
        return bundle;
    }

    public static OutParameters toOutParameters(Bundle bundle) {
        OutParameters out = new OutParameters();
        out.castType = bundle.getInt("castType");
        out.mimeType = bundle.getInt("mimeType");
        out.protocol = bundle.getInt("protocol");
        out.sessionID = bundle.getString("sessionID");
        out.urlID = bundle.getString("urlID");
        out.url = bundle.getString("url");
        out.mediaTitle = bundle.getString("mediaTitle");
        out.sourceUid = bundle.getString("sourceUid");
        out.sourceIp = bundle.getString("sourceIp");
        out.sourceDeviceName = bundle.getString("sourceDeviceName");
        out.sourceDeviceType = bundle.getInt("sourceDeviceType");
        out.position = bundle.getDouble("position");
        out.handleInside = bundle.getBoolean("handleInside", true);
        return out;
    }

    @Override
    public String toString() {
        return "OutParameters{castType=" + castType + ", mimeType=" + mimeType + ", key=" + getKey()
                + ", url=" + url + ", title=" + mediaTitle + ", position=" + position + "}";
    }
}
