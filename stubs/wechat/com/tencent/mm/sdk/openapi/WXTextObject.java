/* Stand-in for the old WeChat SDK's WXTextObject. */
package com.tencent.mm.sdk.openapi;

/**
 * Unlike the SDK class, this stub has no constructor that takes the text.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
