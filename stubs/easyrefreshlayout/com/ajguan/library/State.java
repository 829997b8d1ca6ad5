/* Replacement for EasyRefreshLayout (com.ajguan.library, not served): the refresh header's states. */
package com.ajguan.library;

public enum State {
    RESET, PULL, REFRESHING, COMPLETE
}
