package com.hpplay.sdk.sink.store;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * The device as the SDK's feature checks see it: model, chip (codec) name, product and decoders.
 */
public class DeviceInfo {
    private static final DeviceInfo sInstance = new DeviceInfo();
    public volatile String appId;
    public volatile LockSwitchListener lockSwitchListener;
    private DecoderCapability decoderCapability;

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * The chip's name (e.g. "mstar...", "hisi..."); DeviceFeature compares it with CodecNames.
     */
    public String getCodecName() {
        return com.hpplay.sdk.sink.device.DeviceInfo.getChipType() == null
                ? "" : com.hpplay.sdk.sink.device.DeviceInfo.getChipType();
    }

    /**
     * The vendor's name for this TV line: the product name.
     */
    public String getClientType(Context context) {
        return Build.PRODUCT;
    }

    public synchronized DecoderCapability getDecoderCapability() {
        if (decoderCapability == null) {
            decoderCapability = new DecoderCapability();
        }
        return decoderCapability;
    }

    /**
     * The vendor's answer to "is casting locked" (Hisense).
     */
    public interface LockSwitchListener {
        int onLockSwitch();
    }

    public static class DecoderCapability {
        private Boolean hevc;

        /**
         * True when a hardware or software decoder for video/hevc is installed.
         */
        public synchronized boolean isHevcSupported() {
            if (hevc == null) {
                boolean found = false;
                try {
                    for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                        if (info.isEncoder()) {
                            continue;
                        }
                        for (String type : info.getSupportedTypes()) {
                            found |= "video/hevc".equalsIgnoreCase(type);
                        }
                    }
                } catch (Exception e) {
                    found = false;
                }
                hevc = found;
            }
            return hevc;
        }
    }
}
