/*
 * Mirrors the update server's JSON reply; UpdateManager accepts it only when status is 200 and
 * data is present, then reads aversion, aurl, amd5, forceup, cversion and upNotes.
 */
package com.elrotor.cast.sink.setting.bean;

public class UpdateBean {

    public int status;
    public DataEntity data;

    public static class DataEntity {

        public String aurl;
        public int aversion;
        public int bversion;
        public String pmd5;
        public String amd5;
        public String fmd5;
        public int forceup;
        public String cversion;
        public String furl;
        public String purl;
        public String upNotes;
    }
}
