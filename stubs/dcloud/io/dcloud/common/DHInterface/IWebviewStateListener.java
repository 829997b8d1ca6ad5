/*
 * Plain stand-in for DCloud's HTML5+ runtime (io.dcloud): page state callbacks. pType -1: the
 * page host is made (pArgs is the IWebview); 1: the page has finished loading.
 */
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int pType, Object pArgs);
}
