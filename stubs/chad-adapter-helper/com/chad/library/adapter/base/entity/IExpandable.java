/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a row with sub rows.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
