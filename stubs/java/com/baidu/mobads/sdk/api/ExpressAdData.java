// Stand-in for Baidu's data of an express ad: what it shows, and its price (the field ai, as the
// SDK's callers read it by reflection).
package com.baidu.mobads.sdk.api;

import java.util.List;

public class ExpressAdData {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imageUrl;
    private final List<String> multiPicUrls;
    private final String ai;

    public ExpressAdData(String title, String desc, String iconUrl, String imageUrl, List<String> multiPicUrls,
                         String price) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.multiPicUrls = multiPicUrls;
        this.ai = price;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getMultiPicUrls() {
        return multiPicUrls;
    }

    String getPrice() {
        return ai;
    }
}
