/* Stand-in for AMap search SDK's AMapException: result codes. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    public static final String AMAP_CLIENT_INVALID_PARAMETER = "invalid parameter";
    private int errorCode = CODE_AMAP_SUCCESS;

    public AMapException(String message) {
        super(message);
        errorCode = CODE_AMAP_CLIENT_INVALID_PARAMETER;
    }

    public AMapException() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
