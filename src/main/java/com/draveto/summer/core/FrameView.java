/*
 * Something that shows a web container: its view and the container itself.
 */
package com.draveto.summer.core;

import android.view.View;

import org.apache.cordova.CordovaWebView;

/**
 * 窗体(window 或 frame):一个承载 web 容器的视图
 */
public interface FrameView {
    View getView();

    CordovaWebView getWebContainer();
}
