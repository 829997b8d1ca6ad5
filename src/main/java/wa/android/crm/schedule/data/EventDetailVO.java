/*
 * Carries one calendar event's full detail in both directions: setAttributes copies a response map
 * into string and list fields plus GroupShareToVO groups, setters let callers edit them, and
 * toParam packs the fields with the chosen share targets into a WAParameterExt request. Flags such
 * as isallday, deptvisible and isrepeatevent stay strings and are sent as they are. The groups
 * read in and the targets sent out are separate lists: grouplist is never sent, and sharelist is
 * never filled from the map.
 */
package wa.android.crm.schedule.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.libs.commonform.data.ValueObject;

public class EventDetailVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String theme = "";// 主题
	private String begintime = "";// 开始时间
	private String endtime = "";// 结束时间
	private String isallday = "";// 是否全天
	/**
	 * Default for an object built locally; setAttributes overwrites it with the map's value, which
	 * is null when the key is absent.
	 */
	private String type = "5";// 类型
	private String priority = "";// 重要程度
	/**
	 * Both visibility flags start as "N" for a new event and toParam sends them under the same key
	 * names.
	 */
	private String deptvisible = "N";// 门户访问控制,
	private String deptheadvisible = "N";// 部门负责人访问控制
	/**
	 * toParam loops over this list directly, so it must be non-null when toParam runs;
	 * setAttributes replaces it with whatever the map holds under "remindtype".
	 */
	private List<String> remindtype = new ArrayList<String>();// 提醒方式
	private String remindrule = "";// 提前时间
	private String ts = "";
	private String isrepeatevent = "N";// 是否周期性事务
	private String repeat = "";// 重复方式
	private String repeattype = "";// 重复类型
	private String repeatdate = "";
	private String week = "";// 星期几
	/**
	 * Sent as a nested string list; toParam tolerates null here and sends an empty list.
	 */
	private List<String> repeatday = new ArrayList<String>();// 周几
	private String month = "";
	private String repeatcount = "";// 重复间隔数
	private String endrepeattype = "";
	private String repeattimes = "";
	private String repeatendday = "";
	private String msg = "";
	/**
	 * Filled only by setAttributes from "groupshareto"; toParam does not send it.
	 */
	private List<GroupShareToVO> grouplist = new ArrayList<GroupShareToVO>();
	/**
	 * True whenever the map has a non-null "groupshareto" entry, even an empty list; false when
	 * that key is absent or null.
	 */
	private boolean ishasGroup = false;
	
	/**
	 * The share targets toParam sends under "savesharetolist"; set from outside through
	 * setSharelist, since setAttributes never touches it.
	 */
	private List<SaveShareToVO> sharelist = new ArrayList<SaveShareToVO>();

	public List<SaveShareToVO> getSharelist() {
		return sharelist;
	}

	public void setSharelist(List<SaveShareToVO> sharelist) {
		this.sharelist = sharelist;
	}

	/**
	 * Every field read here is replaced, so a key missing from the map sets its field to null and
	 * drops the initial default; a null map changes nothing. The casts are unchecked: a value of
	 * the wrong type throws ClassCastException out of this method, except inside the repeat block
	 * below.
	 */
	public void setAttributes(Map<String, Object> mapvalue) {
		if (mapvalue != null) {
			Map<String, Object> map = mapvalue;
			theme = (String) map.get("theme");
			begintime = (String) map.get("begintime");
			endtime = (String) map.get("endtime");
			type = (String) map.get("type");
			ts = (String) map.get("ts");
			isallday = (String) map.get("isallday");
			type = (String) map.get("type");
			priority = (String) map.get("priority");
			deptvisible = (String) map.get("deptvisible");
			deptheadvisible = (String) map.get("deptheadvisible");
			remindtype = (List<String>) map.get("remindtype");
			remindrule = (String) map.get("remindrule");
			ts = (String) map.get("ts");
			isrepeatevent = (String) map.get("isrepeatevent");
			// Reset before parsing so a second call does not keep groups from the first.
			grouplist = new ArrayList<GroupShareToVO>();
			List<Map<String, Object>> mapitemlist = (List<Map<String, Object>>) map
					.get("groupshareto");
			if(mapitemlist ==null){
				ishasGroup = false;
			}else{
				ishasGroup = true;
			}

			if (mapitemlist != null) {
				for (Map<String, Object> groupitem : mapitemlist) {
					GroupShareToVO group = new GroupShareToVO();
					group.setAttributes(groupitem);
					grouplist.add(group);
				}
			}

			// Any exception here is swallowed and stops the remaining assignments: if "week" held
			// a non-String, repeat, repeattype and repeatdate would be set while week through msg
			// kept their earlier values.
			try {
				repeat = (String) map.get("repeat");//重复方式
				repeattype = (String) map.get("repeattype");// 重复类型
				repeatdate = (String) map.get("repeatdate");
				week = (String) map.get("week");
				repeatday = (List<String>) map.get("repeatday");// 周几
				month = (String) map.get("month");
				repeatcount = (String) map.get("repeatcount");// 重复间隔数
				endrepeattype = (String) map.get("endrepeattype");
				repeattimes = (String) map.get("repeattimes");
				repeatendday = (String) map.get("repeatendday");
				msg = (String) map.get("msg");
			} catch (Exception e) {
			}

		}
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getIsallday() {
		return isallday;
	}

	public void setIsallday(String isallday) {
		this.isallday = isallday;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getDeptvisible() {
		return deptvisible;
	}

	public void setDeptvisible(String deptvisible) {
		this.deptvisible = deptvisible;
	}

	public String getDeptheadvisible() {
		return deptheadvisible;
	}

	public void setDeptheadvisible(String deptheadvisible) {
		this.deptheadvisible = deptheadvisible;
	}

	public List<String> getRemindtype() {
		return remindtype;
	}

	public void setRemindtype(List<String> remindtype) {
		this.remindtype = remindtype;
	}

	public String getRemindrule() {
		return remindrule;
	}

	public void setRemindrule(String remindrule) {
		this.remindrule = remindrule;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getIsrepeatevent() {
		return isrepeatevent;
	}

	public void setIsrepeatevent(String isrepeatevent) {
		this.isrepeatevent = isrepeatevent;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getRepeattype() {
		return repeattype;
	}

	public void setRepeattype(String repeattype) {
		this.repeattype = repeattype;
	}

	public String getRepeatdate() {
		return repeatdate;
	}

	public void setRepeatdate(String repeatdate) {
		this.repeatdate = repeatdate;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public List<String> getRepeatday() {
		return repeatday;
	}

	public void setRepeatday(List<String> repeatday) {
		this.repeatday = repeatday;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getRepeatcount() {
		return repeatcount;
	}

	public void setRepeatcount(String repeatcount) {
		this.repeatcount = repeatcount;
	}

	public String getEndrepeattype() {
		return endrepeattype;
	}

	public void setEndrepeattype(String endrepeattype) {
		this.endrepeattype = endrepeattype;
	}

	public String getRepeattimes() {
		return repeattimes;
	}

	public void setRepeattimes(String repeattimes) {
		this.repeattimes = repeattimes;
	}

	public String getRepeatendday() {
		return repeatendday;
	}

	public void setRepeatendday(String repeatendday) {
		this.repeatendday = repeatendday;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<GroupShareToVO> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(List<GroupShareToVO> grouplist) {
		this.grouplist = grouplist;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Builds the group "eventdetaillist" holding one item {eventdetail: {...}}, whose inner object
	 * carries every scalar field, repeatday and remindtype as string lists, and savesharetolist as
	 * a list of {saveshareto: {sharetoid, sharegroupid}}. It only reads fields, so calling it
	 * again builds the same request.
	 */
	public WAParameterExt toParam() {
		WAParValueVO remindtypeParamVO = null;
		WAParValueVO resParamVO = null;
		WAParValueList remindtypeParValueList = null;
		WAParValueList shareListParam = null;
		WAParameterExt resParam = null;
		WAParValueVO paramVO1 = null;
		WAParValueList paramListVO1 = null;
		paramVO1 = new WAParValueVO();
		resParam = new WAParameterExt();
		paramVO1.addField("theme", theme);
		paramVO1.addField("begintime", begintime);
		paramVO1.addField("endtime", endtime);
		paramVO1.addField("isallday", isallday);
		paramVO1.addField("type",type);
		paramVO1.addField("priority",priority);
		paramVO1.addField("remindrule",remindrule);
		paramVO1.addField("deptvisible",deptvisible);//门户访问控制
		paramVO1.addField("deptheadvisible",deptheadvisible);//部门负责人访问控制
		paramVO1.addField("isrepeatevent",isrepeatevent);
		paramVO1.addField("repeat",repeat);
		paramVO1.addField("repeattype",repeattype);
		paramVO1.addField("repeatdate",repeatdate);
		paramVO1.addField("week", week);
		// Built even when repeatday is null, so the "repeatday" key is always present.
		WAParValueList repeatListParam = new WAParValueList();
		if (repeatday != null) {
			for (String str : repeatday) {
				repeatListParam.addString(str);
			}
		}
		paramVO1.addField("repeatday", repeatListParam);
		paramVO1.addField("month", month);
		paramVO1.addField("repeatcount", repeatcount);
		paramVO1.addField("endrepeattype", endrepeattype);
		paramVO1.addField("repeattimes", repeattimes);
		paramVO1.addField("repeatendday", repeatendday);
		paramVO1.addField("msg", msg);
		

		remindtypeParamVO = new WAParValueVO();
		remindtypeParValueList = new WAParValueList();
		for (String str : remindtype) {
			remindtypeParValueList.addString(str);
		}
		remindtypeParamVO.addField("remindtype", remindtypeParValueList);

		shareListParam = new WAParValueList();
		WAParValueVO shareGroupVOParamVO;
		WAParValueVO shareGroupVOParamVO1;
		// Each SaveShareToVO gets its own wrapper, so two targets give two items; the value from
		// getSharetogroupid is sent under the key "sharegroupid".
		for (SaveShareToVO shareVO : sharelist) {
			shareGroupVOParamVO = new WAParValueVO();
			shareGroupVOParamVO.addField("sharetoid", shareVO.getSharetoid());
			shareGroupVOParamVO.addField("sharegroupid", shareVO.getSharetogroupid());
			
			shareGroupVOParamVO1 = new WAParValueVO();
			shareGroupVOParamVO1.addField("saveshareto", shareGroupVOParamVO);
			
			shareListParam.addItem(shareGroupVOParamVO1);
		}
		
		resParamVO = new WAParValueVO();
		paramVO1.addField("remindtype",remindtypeParValueList);
		paramVO1.addField("savesharetolist", shareListParam);
		resParamVO.addField("eventdetail", paramVO1);
		paramListVO1 = new WAParValueList();
		paramListVO1.addItem(resParamVO);
		// Replaces the empty WAParameterExt created above; the returned group always holds exactly
		// one event.
		resParam = WAParameterExt.newWAParameterGroup("eventdetaillist", paramListVO1);
		
		return resParam;
	}

	public boolean isIshasGroup() {
		return ishasGroup;
	}

	public void setIshasGroup(boolean ishasGroup) {
		this.ishasGroup = ishasGroup;
	}
	
	

}
