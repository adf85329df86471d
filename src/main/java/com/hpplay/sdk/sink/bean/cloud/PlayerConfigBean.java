package com.hpplay.sdk.sink.bean.cloud;

/**
 * The cloud's player configuration; 0 in a field leaves the choice to the device rules.
 */
public class PlayerConfigBean {

    public static class DataEntity {
        /** mirror reconfigure */
        public int mr;
        /** mirror frame drop */
        public int md;
        /** mirror first-frame optimisation */
        public int mffo;
        /** mirror frame correction */
        public int mfc;
        /** mirror player usage */
        public int mpu;
        /** player for playerChoice 2 */
        public int ps;
        /** player for playerChoice 3 */
        public int ms;
        /** volume type */
        public int vt;
        /** system player looping */
        public int spl;
        /** hardware decoding */
        public int ph;
        /** HEVC hardware decoding */
        public int ph2;
    }
}
