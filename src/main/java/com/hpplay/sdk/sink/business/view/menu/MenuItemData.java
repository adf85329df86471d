package com.hpplay.sdk.sink.business.view.menu;

import com.hpplay.sdk.sink.protocol.DramaInfo;

import java.util.List;

/**
 * One item of the player menu: its id (MenuUtils' menu ids), label and title, and its options
 * with their values (or, for episodes, the URLs of each).
 */
public class MenuItemData {
    public int id;
    public String label;
    public String title;
    public String subtitle;
    public String value;
    public List<String> options;
    public List<String> optionValues;
    public List<DramaInfo.UrlBean[]> episodeUrls;
}
