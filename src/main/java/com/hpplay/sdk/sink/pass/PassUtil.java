/*
 * Fills a new DescribeBean with the given app id, manifest type, content type and version. The
 * context argument is not read, and cuid is left null.
 */
package com.hpplay.sdk.sink.pass;

import android.content.Context;

import com.hpplay.sdk.sink.pass.bean.DescribeBean;

/**
 * Builds the messages sent to senders.
 */
public class PassUtil {

    public static DescribeBean createDescribeBean(Context context, String appId, int manifestType, int type, int version) {
        DescribeBean bean = new DescribeBean();
        bean.appId = appId;
        bean.manifestType = manifestType;
        bean.type = type;
        bean.version = version;
        return bean;
    }
}
