/*
 * Singleton that watches for a USB device through UsbDetector. When notified with what 0, it
 * writes the channel id and device uid through DeviceController, passing itself as the listener.
 * startDetector creates the detector only once, using the application context, and registers its
 * receiver on every call. stopDetector only unregisters, keeping the detector for later reuse.
 */
package com.elrotor.cast.sink.paipai;

import android.content.Context;

import com.elrotor.cast.sink.utils.ChannelUtil;
import com.elrotor.cast.sink.utils.DeviceUtils;
import com.elrotor.cast.sink.utils.Logger;

/**
 * 功能描述：派派串码机配对，插入串码机并授权后把本机信息写给它
 */
public class PairingManager implements IDeviceConnectListener {

    private static final String TAG = "PairingManager";
    private static final String PRODUCT_NAME = "paipai";
    private static PairingManager sInstance;
    private UsbDetector mUsbDetector;

    public static synchronized PairingManager getInstance() {
        if (sInstance == null) {
            sInstance = new PairingManager();
        }
        return sInstance;
    }

    public void startDetector(Context context) {
        if (mUsbDetector == null) {
            mUsbDetector = new UsbDetector(context.getApplicationContext(), PRODUCT_NAME);
            mUsbDetector.setDeviceConnectListener(this);
        }
        mUsbDetector.registerUsbReceiver();
    }

    public void stopDetector() {
        if (mUsbDetector != null) {
            mUsbDetector.unRegisterUsbReceiver();
        }
    }

    @Override
    public void notify(int what, int flag) {
        Logger.i(TAG, "notify what: " + what + " flag: " + flag);
        // Any other what value is only logged.
        if (what == 0) {
            DeviceController.INSTANCE.writeSinkInfoByCgi(ChannelUtil.getSpecificChannelID(), DeviceUtils.getUid(), this);
        }
    }
}
