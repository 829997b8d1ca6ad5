/*
 * Plain stand-in for DCloud's HTML5+ runtime (io.dcloud): a page host around an Android WebView.
 */
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public interface IWebview {

    /** The frame around the page; its main view is what gets attached to a layout. */
    interface IFrameView {
        View obtainMainView();
    }

    Context getContext();

    Activity getActivity();

    IFrameView obtainFrameView();

    WebView obtainWebview();

    void onRootViewGlobalLayout(View rootView);
}
