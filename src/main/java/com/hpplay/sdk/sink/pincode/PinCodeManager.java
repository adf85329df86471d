/*
 * Exposes the pin code only while ZenlerenManager's loaded core is a ZenlerenCastImpl, checking
 * this again on each call.
 */
package com.hpplay.sdk.sink.pincode;

import com.hpplay.sdk.sink.bpi.IBPI;
import com.hpplay.sdk.sink.business.ZenlerenManager;
import com.hpplay.sdk.sink.service.ZenlerenCastImpl;

/**
 * The receiver's current pin code; null while the core is not loaded.
 */
public class PinCodeManager {
    private static final PinCodeManager sInstance = new PinCodeManager();

    public static PinCodeManager getInstance() {
        // Callers must check for null, because the singleton is withheld until the core is loaded.
        return ZenlerenManager.getInstance().iBPI instanceof ZenlerenCastImpl ? sInstance : null;
    }

    public String getPinCode() {
        IBPI bpi = ZenlerenManager.getInstance().iBPI;
        // Checked again because the core may change between getInstance and this call.
        return bpi instanceof ZenlerenCastImpl ? ((ZenlerenCastImpl) bpi).getPinCode() : null;
    }
}
