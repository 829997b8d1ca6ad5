/*
 * Parses grouped person data and records in preferences whenever the server's data version
 * changes.
 */
package wa.android.transaction.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesObjectUtil;
import wa.android.transaction.constants.PreferenceConstant;

public class GroupDataInfo {

	private String				version;				// 数据版本号

	private List<GroupInfo>		groupinfolist;			// 分组数据

	/**
	 * The version is compared with the stored PersonVersion. If stored "5" meets incoming "6",
	 * NewPerson is saved as true and "6" is stored; a later "6" writes nothing, and the flag is
	 * never cleared here. The group list is then rebuilt from "groupinfolist".
	 */
	public void setAttributes(Map map, Context context) {
		if (map != null) {
			this.setVersion((String) map.get("version"));
			PreferencesObjectUtil preferencesObjectUtil = new PreferencesObjectUtil(context);
			String personversion = (String) preferencesObjectUtil.readObject(PreferenceConstant.PERSONVERSON);
			if (!version.equals(personversion)) {
				preferencesObjectUtil.saveObject(true, PreferenceConstant.NEWPERSON);
				preferencesObjectUtil.saveObject(version, PreferenceConstant.PERSONVERSON);
			}
			this.groupinfolist = new ArrayList<GroupInfo>();
			List<Map> personList = (List<Map>) map.get("groupinfolist");
			for (Map groupMap : personList) {
				GroupInfo groupInfo = new GroupInfo();
				groupInfo.setAttributes(groupMap);

				this.groupinfolist.add(groupInfo);
			}
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<GroupInfo> getGroupinfolist() {
		return groupinfolist;
	}

	public void setGroupinfolist(List<GroupInfo> groupinfolist) {
		this.groupinfolist = groupinfolist;
	}

}
