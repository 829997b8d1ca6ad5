/* Stand-in for the old WeChat SDK's WXMediaMessage. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /**
     * Empty here, unlike the SDK interface, which declares serialize, checkArgs and type.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
