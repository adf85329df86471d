package ali.mmpc.util;

import android.os.Build;

/**
 * Stands in for the device helpers of the mmpc (WebRTC meeting) library, not served here: the
 * system properties ro.hardware and ro.product.device, as Build gives them.
 */
public class MmpcUtils {

    public static String getRoHardware() {
        return Build.HARDWARE;
    }

    public static String getProductDevice() {
        return Build.DEVICE;
    }
}
