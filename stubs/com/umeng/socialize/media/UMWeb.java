// Stand-in for the Umeng share SDK's web-page media: a small replacement written from the app's callers.
package com.umeng.socialize.media;

/** Nothing is shared here (no share service), so the page details are not kept. */
public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
