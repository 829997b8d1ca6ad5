/*
 * Integer codes for the operation a provider is performing, stored in its action field.
 */
package com.galnovex.ossmanager.common;

public class OSSActionType {
    /*上传请求*/
    public static final int PUT = 1;
    /*下载请求*/
    public static final int GET = 2;
    /*删除请求*/
    public static final int DELETE = 3;
}
