/*
 * Callback for a named container event; the arguments are whatever the sender passes.
 */
package com.draveto.summer.core;

/**
 * 容器事件监听器,如页面加载完成(onPageFinished)
 */
public interface UIContainerListener {
    void doEvent(Object... args);
}
