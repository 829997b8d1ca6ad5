/*
 * Holds one app entry built from a response map: an icon string, a name, a list of AppItemInfoVO
 * children and a has-app flag. setAttributes fills the fields and creates one child for each map
 * in the nested "appiteminfo" list.
 */
package wa.android.uniteentrance.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppInfoVO implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String iconurl;

	private String appname;

	private List<AppItemInfoVO> appItemInfoList;
	/**
	 * Starts false, and setAttributes never changes it; only setIshasApp does.
	 */
	private boolean ishasApp = false; 
	public String getIconurl()
	{
		return iconurl;
	}

	public void setIconurl(String iconurl)
	{
		this.iconurl = iconurl;
	}

	public List<AppItemInfoVO> getAppItemInfoVO()
	{
		return appItemInfoList;
	}

	public void setAppItemInfoVO(List<AppItemInfoVO> appItemInfoList) 
	{
		this.appItemInfoList = appItemInfoList;
	}

	public void setAttributes(Map<String, Object> map)
	{
		// The icon field is filled from the "actflag" entry, not from an "iconurl" key.
		this.iconurl = (String) map.get("actflag");
		setAppname((String)map.get("appname"));
		// The list is replaced on every call, so earlier children are dropped, and a missing
		// "appiteminfo" leaves it empty rather than null.
		appItemInfoList = new ArrayList<AppItemInfoVO>();
		List<Map<String, Object>> majorlist = (List<Map<String, Object>>) map.get("appiteminfo");
		if (majorlist != null)
		{
			AppItemInfoVO appItemVO;
			for (Map<String, Object> mapunit : majorlist)
			{
				appItemVO = new AppItemInfoVO();
				appItemVO.setAttributes(mapunit);
				appItemInfoList.add(appItemVO);
			}
		}
	}

	public String getAppname()
	{
		return appname;
	}

	public void setAppname(String appname)
	{
		this.appname = appname;
	}

	public boolean isIshasApp()
	{
		return ishasApp;
	}

	public void setIshasApp(boolean ishasApp)
	{
		this.ishasApp = ishasApp;
	}

}
