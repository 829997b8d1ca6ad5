/*
 * Carries the board picture and list versions from a cache-info response and compares them with
 * the values held by CacheInfoUtil. setAttributes must run before checkIsNeedReq, because that
 * method calls equals on both versions and throws if either is null.
 */
package wa.android.uniteentrance.data;

import android.content.Context;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import wa.android.uniteentrance.util.CacheInfoUtil;

public class CacheInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String boardpicversion;
	private String listversion;
	private List<String> boardpicurl;
	private boolean isneedrequestpic = false;
	private boolean isneedrequestlist = false;
	/**
	 * Starts true; setIsneedrequestlist(true) keeps it true, and only setIsneedrequesticonpic can
	 * clear it.
	 */
	private boolean isneedrequesticonpic = true;
	
	public CacheInfoVO() {
		super();
	}

	public String getBoardpicversion() {
		return boardpicversion;
	}

	public void setBoardpicversion(String boardpicversion) {
		this.boardpicversion = boardpicversion;
	}

	public String getListversion() {
		return listversion;
	}

	public void setListversion(String listversion) {
		this.listversion = listversion;
	}

	public List<String> getBoardpicurl() {
		return boardpicurl;
	}

	public void setBoardpicurl(List<String> boardpicurl) {
		this.boardpicurl = boardpicurl;
	}

	public boolean isIsneedrequestlist() {
		return isneedrequestlist;
	}

	public void setIsneedrequestlist(boolean isneedrequestlist) {
		this.isneedrequestlist = isneedrequestlist;
		// A false value leaves the icon flag unchanged.
		if(isneedrequestlist){
			isneedrequesticonpic = isneedrequestlist;
		}
	}

	public boolean isIsneedrequestpic() {
		return isneedrequestpic;
	}

	public void setIsneedrequestpic(boolean isneedrequestpic) {
		this.isneedrequestpic = isneedrequestpic;
	}
	
	public void checkIsNeedReq(Context context) {
		CacheInfoUtil cacheInfoUtil = new CacheInfoUtil(context);
		// Equal versions set the flag true. A different version, for example an incoming "4"
		// against a held "3", is written back through CacheInfoUtil together with the new picture
		// URLs, and the flag is set false.
		if (this.boardpicversion.equals(cacheInfoUtil.getBoardpicversion())) {
			this.setIsneedrequestpic(true);
		}
		else {
			cacheInfoUtil.setBoardpicversion(this.boardpicversion);
			cacheInfoUtil.setBoardpicurl(this.boardpicurl);
			this.setIsneedrequestpic(false);
		}

		if (this.listversion.equals(cacheInfoUtil.getListversion())) {
			this.setIsneedrequestlist(true);
		}
		else {
			// Only the list version is written back for the list; no URLs are stored here.
			cacheInfoUtil.setListversion(this.listversion);
			this.setIsneedrequestlist(false);
		}		
	}

	public void setAttributes(Map<String, Object> data) {
		// The versions come from the "boardpicpar" and "listversionpar" keys, and missing keys
		// leave those fields null.
		this.boardpicurl = (List<String>) data.get("boardpicurl");
		this.boardpicversion = (String) data.get("boardpicpar");
		this.listversion = (String) data.get("listversionpar");
	}

	public boolean isIsneedrequesticonpic() {
		return isneedrequesticonpic;
	}

	public void setIsneedrequesticonpic(boolean isneedrequesticonpic) {
		this.isneedrequesticonpic = isneedrequesticonpic;
	}
}
