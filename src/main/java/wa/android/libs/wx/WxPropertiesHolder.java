/*
 * Contract that an Application implements to supply the WeChat app id and app key strings.
 */
package wa.android.libs.wx;

public interface WxPropertiesHolder {
	public String getAppId();
	public String getAppKey();
}
