// Stand-in for the MarqueeView library's item interface: a small replacement written from the app's callers.
package com.sunfusheng.marqueeview;

public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
