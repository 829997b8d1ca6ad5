// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), a service that can't be had here:
// the description of an update offered by that service. Nothing in the app creates one.
package com.baidu.autoupdatesdk;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appSname;

	public String getAppSname() {
		return appSname;
	}

	public void setAppSname(String appSname) {
		this.appSname = appSname;
	}
}
