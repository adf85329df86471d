package com.hpplay.sdk.sink.pass.bean;

/**
 * A sender known to the pass channel and the features it may use (by feature number).
 */
public class StaffBean {
    public String uid;
    public String ip;
    public int[] permissions;

    public boolean hasPermission(int feature) {
        if (permissions == null) {
            return false;
        }
        for (int permission : permissions) {
            if (permission == feature) {
                return true;
            }
        }
        return false;
    }
}
