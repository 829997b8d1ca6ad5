/*
 * JSON model of the stored push registration: a device id plus a list of APPIPGroup, each holding
 * an ip, a port and its apps. getFromJson parses the stored text, and toString writes it back in
 * the same "devid"/"group" shape. The toRegistString forms flatten the apps into a "paras" array.
 * createAPPFile builds a one-group file from scratch, while addtoAppfile merges an app into
 * existing JSON by replacing any entry with the same appid. Serialization is hand-built with no
 * escaping of values.
 */
package wa.android.libs.push.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class APPFILE {
	public void setIpGroups(List<APPIPGroup> ipGroups) {
		this.ipGroups = ipGroups;
	}
	public List<APPIPGroup> getIpGroups() {
		return ipGroups;
	}
	public String getDevid() {
		return devid;
	}
	public void setDevid(String devid) {
		this.devid = devid;
	}
	String devid;
	List<APPIPGroup> ipGroups;
	
	
	private final static String DEV="devid";
   private final static String GROUP="group";
	
	/**
	 * 从JSON中取对象
	 * @param jsonstr
	 * @return
	 */
	public static APPFILE getFromJson(String jsonstr){
		APPFILE file = new APPFILE();
		try {
			JSONObject jObject=new JSONObject(jsonstr);
			List<APPIPGroup> groupList=new ArrayList<APPIPGroup>();
			if(!jObject.isNull(DEV)){
					file.setDevid(jObject.getString(DEV));
			}
			JSONArray groupArray=jObject.getJSONArray(GROUP);
			JSONObject groups;
			for(int i=0;i<groupArray.length();i++){
				groups=(JSONObject)groupArray.get(i);
				groupList.add(APPIPGroup.getFromJson(groups));
			}
			file.setIpGroups(groupList);
		}catch (Exception e) {
			Log.i("err", e.getMessage());	
		} 
		return file;
	}
	
	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null devid is written as the quoted text "null".
		sb.append("{\"").append(DEV).append("\":\"").append(this.devid).append("\",");
		sb.append("\"").append(GROUP).append("\":[");
		// Needs a non-null group list, or a NullPointerException is thrown.
		for(APPIPGroup temp:this.getIpGroups()){
			sb.append(temp.toString()).append(",");
		}
		// Removes the trailing comma after the last group; with no groups the last character is
		// '[', giving {"devid":"d","group":[]}.
		if(sb.substring(sb.length()-1, sb.length()).endsWith(",")){
			sb=sb.deleteCharAt(sb.length()-1);
		}
		sb.append("]}");
		return sb.toString();
	}
	/**
	 * Puts the apps of every group into one "paras" array, dropping the ip and port grouping.
	 */
	public String toRegistString(){
		StringBuffer sb = new StringBuffer();
		sb.append("{\"").append(DEV).append("\":\"").append(this.devid).append("\",");
		sb.append("\"paras\":[");
		for(APPIPGroup temp:this.getIpGroups()){
			for(APPINFO info:temp.getApps()){
				sb.append(info.toRegistString()).append(",");
			}
		}
		if(sb.substring(sb.length()-1, sb.length()).endsWith(",")){
			sb=sb.deleteCharAt(sb.length()-1);
		}
		sb.append("]}");
		return sb.toString();
	}
	/**
	 * Same as above, but only groups whose ip equals the given ip contribute apps; with no match
	 * "paras" is empty.
	 */
	public String toRegistString(String ip){
		StringBuffer sb = new StringBuffer();
		sb.append("{\"").append(DEV).append("\":\"").append(this.devid).append("\",");
		sb.append("\"paras\":[");
		for(APPIPGroup temp:this.getIpGroups()){
			if(!temp.getIp().equals(ip))
				continue;
			for(APPINFO info:temp.getApps()){
				sb.append(info.toRegistString()).append(",");
			}
		}
		if(sb.substring(sb.length()-1, sb.length()).endsWith(",")){
			sb=sb.deleteCharAt(sb.length()-1);
		}
		sb.append("]}");
		return sb.toString();
	}

	public static APPFILE createAPPFile(String id,String ip,int port,APPINFO newappinfo){
		 // Parsing "" yields an empty file; the devid and the single group are then set on it.
		 APPFILE file = getFromJson("");
		 file.setDevid(id);
		 List<APPIPGroup> groups=new ArrayList<APPIPGroup>();
		 APPIPGroup group = new APPIPGroup();
		 group.setIp(ip);
		 group.setPort(String.valueOf(port));
		 List<APPINFO> apps = new ArrayList<APPINFO>();
		 apps.add(newappinfo);
		 group.setApps(apps);
		 groups.add(group);
		 file.setIpGroups(groups);
		return file;
	}

	
	public static APPFILE addtoAppfile(String ip,int port,APPINFO newappinfo){
		return  addtoAppfile(null,ip,port,newappinfo);
	}
	/*
	 * 更新到appfile
	 */
	public static APPFILE addtoAppfile(String conString,String ip,int port,APPINFO newappinfo){
		APPFILE file = null;
		APPIPGroup group;
		APPINFO info;
		//解析到对象
		if(conString != null && conString.length() > 0)
			file = getFromJson(conString);
		else {
			file = new APPFILE();
			file.setIpGroups(new ArrayList<APPIPGroup>());
		}
		
		//先剔除掉已经存在的推送
		Iterator<APPIPGroup> groupIterator=file.getIpGroups().iterator();
		while(groupIterator.hasNext()){
			group=groupIterator.next();
			Iterator<APPINFO> infoIterator=group.getApps().iterator();
			while(infoIterator.hasNext()){
				info=infoIterator.next();
				// Removes every existing entry with the new appid in all groups, so after the
				// merge that appid appears only once.
				if(info.getAppid().equals(newappinfo.getAppid()))
					infoIterator.remove();
			}
		}
			
			
		//判断ip和port是否存在
		boolean isadded = false;
		for(APPIPGroup app : file.getIpGroups()){
			// The port is compared in its string form, so 5222 matches a stored "5222". The app is
			// added to every group that matches.
			if(app.getIp().equals(ip) && app.getPort().equals(String.valueOf(port))){
				app.getApps().add(newappinfo);
				isadded = true;
			}
		}
		//如果不存在，增加新的组
		if(!isadded){
			APPIPGroup appipGroup = new APPIPGroup();
			appipGroup.setIp(ip);
			appipGroup.setPort(String.valueOf(port));
			List<APPINFO> infos = new ArrayList<APPINFO>();
			infos.add(newappinfo);
			appipGroup.setApps(infos);
			file.getIpGroups().add(appipGroup);
		}
		return file;
	}
	/**
	 * 把当前appid的设置为不需要再推送
	 * @param appid
	 */
	public void setAppNotPush(String appid){
		for(APPIPGroup group:this.getIpGroups()){
			for(APPINFO app:group.getApps()){
				if(app.getAppid().equals(appid)){
					app.setIsNeedPush("0");
				}
			}
		}
	}
}
