package org.webrtc.videoengine;

/**
 * Stands in for WebRTC's camera capture (not served here); the renderer only keeps a reference.
 */
public class VideoCaptureAndroid {
}
