/*
 * Single no-argument callback for a click on a list row item.
 */
package com.ixmenex.common.views.old.recycler;

public interface OnViewHolderItemClickListener {
    void onViewHolderItemClick();
}
