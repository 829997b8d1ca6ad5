/*
 * XStream-mapped pair of app class name and licence strings, read from and written to the appclass
 * element.
 */
package nc.vo.wa.app;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("appclass")
public class AppClasses {

	private String appclassname;
	private String applicence;

	public String getAppClassName() {
		return appclassname;
	}

	public String getAppLicence() {
		return applicence;
	}

	public void setAppClassName(String appclassname) {
		this.appclassname = appclassname;
	}

	public void setAppLicence(String applicence) {
		this.applicence = applicence;
	}

}
