package com.hpplay.sdk.sink.bean;

import android.text.TextUtils;

import com.hpplay.sdk.sink.json.JsonParser;

import java.util.List;

/**
 * The cloud's answer to a post-roll ad request: code 0 on success, and the ads in data.ad_list.
 */
public class PostADBean {
    public int code;
    public DataBean data;

    /**
     * null for empty or malformed text.
     */
    public static PostADBean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonParser.parse(json, PostADBean.class);
    }

    public static class DataBean {
        public List<ADBean.DataBean> ad_list;
    }
}
