package com.hpplay.sdk.sink.bean.cloud;

import java.util.List;

/**
 * The plug-in cloud's answer: the plug-ins to have, and the versions that are disabled.
 */
public class PluginInfoBean {
    public DataBean data;

    public static class DataBean {
        public List<PluginInfoListBean> pluginInfoList;
        public List<DisabledListBean> disabledList;

        public static class PluginInfoListBean {
            public String pluginId;
            public String pluginGroupId;
            public int pluginVersion;
            public String md5;
            public String downUrl;
            public int isAuto;
        }

        public static class DisabledListBean {
            public String pluginId;
            /**
             * The version from which on the plug-in is disabled.
             */
            public String pluginVersion;
        }
    }
}
