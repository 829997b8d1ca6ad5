/*
 * Maps a module id to its display name. On first use the whole id-to-name table is fetched from
 * IWAPubInterface through NCLocator and cached in a static field for all later calls.
 */
package nc.vo.wa.util;

import java.util.HashMap;

import nc.bs.framework.common.NCLocator;
import nc.itf.wa.devicemanagement.IWAPubInterface;

public class WATool {
	private static HashMap<String,String> hmModuleName = null;
	
	public static String getModuleName(String moduleid){
		// After the first lookup the service is not called again, so modules added later are not
		// seen until the class is reloaded.
		if(hmModuleName == null){
			IWAPubInterface iwapubintface = (IWAPubInterface)NCLocator.getInstance().lookup(IWAPubInterface.class);
			hmModuleName = iwapubintface.getModuleIDName();
		}
		// Ids missing from the table get this fallback name (未知, "unknown") instead of null.
		String modulename = "未知";
		if(hmModuleName.containsKey(moduleid))
			modulename = hmModuleName.get(moduleid);
		return modulename;
	}
}
