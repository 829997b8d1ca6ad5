/* Replacement for EasyRefreshLayout (com.ajguan.library, not served): what a refresh header view is told. */
package com.ajguan.library;

public interface IRefreshHeader {
    void reset();

    void pull();

    void refreshing();

    void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isTouch, State state);

    void complete();
}
