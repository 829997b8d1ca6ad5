/* Stand-in for the old WeChat SDK's WXFileObject. */
package com.tencent.mm.sdk.openapi;

/**
 * Unlike the SDK class, this stub has no fileData byte field.
 */
public class WXFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;

    public WXFileObject(String filePath) {
        this.filePath = filePath;
    }
}
