// Stand-in for the Umeng share SDK's platform list: a small replacement written from the app's callers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), SMS("短信");

    private final String mName;

    SHARE_MEDIA(String name) {
        mName = name;
    }

    /** The name shown on the share board. */
    public String getName() {
        return mName;
    }
}
