/* Replacement for EasyRefreshLayout (com.ajguan.library, not served): what a load-more footer view is told. */
package com.ajguan.library;

import android.view.View;

public interface ILoadMoreView {
    void reset();

    void loading();

    void loadComplete();

    void loadFail();

    void loadNothing();

    View getCanClickFailView();
}
