/*
 * Serializable holder of one settings row, an entry of AppConfig's setOptions list: the text, the
 * icon resource and the screen class a tap opens. The row type decides how a tap is handled.
 */
package wa.android.common.activity;

import java.io.Serializable;

/**
 * A row of the settings screen: its text, its icon and the screen it opens.
 */
public class SettingOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String des;

	private int imageResID;

	private Class<?> triggerClazz;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getImageResID() {
		return imageResID;
	}

	public void setImageResID(int imageResID) {
		this.imageResID = imageResID;
	}

	public Class getTriggerClazz() {
		return triggerClazz;
	}

	public void setTriggerClazz(Class triggerClazz) {
		this.triggerClazz = triggerClazz;
	}
}
