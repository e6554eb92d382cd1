// Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity: a small replacement written from the app's callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
