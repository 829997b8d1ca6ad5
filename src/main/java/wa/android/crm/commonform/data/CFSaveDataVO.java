/*
 * Collects one common-form save (client and submit type, record id, parameter items, GPS fixes,
 * function info, header fields and body rows) and turns it into a WAReqActionVO request. Callers
 * fill it through the constructor, setters, addGPSInfo and addBodyRow, then call toWAParameter or
 * toWAParameter1. Both encoders end by adding the "savecflist" group built by toSaveCFList, which
 * reads hSaveItemList and bSaveItemList. The encoders also change shared state: they clear the
 * address on every GpsInfoVO they send, and mode 0 replaces bSaveItemList with a fresh body
 * object.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.filed.AbsFieldValue;

public class CFSaveDataVO implements Serializable {
	private String clientid;
	private String submittype;
	/**
	 * Sent as "mainid", except that it is replaced by an empty string when the first parameter
	 * item's paramid is "marketid".
	 */
	private String mainid;
	/**
	 * Only sent, as "relatedid", when toWAParameter runs in mode 0 with type "12" and this is
	 * non-null.
	 */
	private String summaryid;
	private String actionType;
	private List<GpsInfoVO> gpslocation = new ArrayList<GpsInfoVO>();// GPS地址
	private List<FunInfoVO> mainfuninfo;
	private List<ParamItem> paramitemlist = new ArrayList<ParamItem>();
	private List<AbsFieldValue> hSaveItemList = null;
	/**
	 * Accumulates the rows passed to addBodyRow and is encoded in mode -1; a mode 0 encode
	 * replaces it with a new empty instance.
	 */
	private CFSaveBodyDataVO bSaveItemList = new CFSaveBodyDataVO();
	private List<CFSaveBodyDataVO> bSaveItemList0 = new ArrayList<CFSaveBodyDataVO>();
	/**
	 * When non-null, sent as an "id" field inside the function info of both request encoders.
	 */
	private String nextId;

	public CFSaveDataVO() {
	}

	public CFSaveDataVO(String clientid, String submittype, String mainid,
			List<GpsInfoVO> gpslocation, List<FunInfoVO> mainfuninfo) {
		super();
		this.clientid = clientid;
		this.submittype = submittype;
		this.mainid = mainid;
		this.gpslocation = gpslocation;
		this.mainfuninfo = mainfuninfo;
	}

	public WAReqActionVO toWAParameter() {
		// Defaults to mode -1, so the body comes from the rows already gathered in bSaveItemList
		// rather than from a passed list.
		return toWAParameter(-1, null,"");
	}

	/**
	 * The mode selects the body source: 0 encodes cfSaveBodyList, -1 encodes bSaveItemList, and
	 * any other value adds an empty parameter with no savecflist. Type "12" adds related info: in
	 * mode 0 the relatedid, and in any mode the relatedfuninfo group.
	 */
	public WAReqActionVO toWAParameter(int mode,
			List<CFSaveBodyDataVO> cfSaveBodyList,String type) {
		WAReqActionVO ret = WAReqActionVO.createCommonActionVO(actionType);
		ret.addPar("clientid", clientid);
		ret.addPar("submittype", submittype);

		if ((paramitemlist != null && paramitemlist.size() > 0)) {
			WAParValueList pmainfuninfolist = new WAParValueList();
			for (ParamItem param : paramitemlist) {
				WAParValueVO pmainfuninfo = new WAParValueVO();
				pmainfuninfo.addField("paramid", param.getParamid());
				pmainfuninfo.addField("paramvalue", param.getParamvalue());
				pmainfuninfolist.addItem(pmainfuninfo);
			}
			WAParameterExt pParamitemlist = WAParameterExt
					.newWAParameterGroup("paramitemlist", pmainfuninfolist);
			ret.addPar(pParamitemlist);
			// Only the first item decides the mainid; for example, items [marketid, x] send mainid
			// "" even when mainid is set.
			ParamItem param = paramitemlist.get(0);
			if (param.getParamid().equals("marketid")) {
				ret.addPar("mainid", "");
			} else {
				ret.addPar("mainid", mainid);
			}
		} else {
			ret.addPar("mainid", mainid);

		}

		if (mode == 0&&"12".equals(type)){ 
			if  (summaryid != null)ret.addPar("relatedid",summaryid);
		}
		// Every GPS entry writes into the same single value object, so the group always carries
		// exactly one item. An empty list still sends one empty item.
		if(gpslocation != null){
			WAParValueList pmainfuninfolist = new WAParValueList();
			WAParValueVO pmainfuninfo = new WAParValueVO();
			for (GpsInfoVO gps : gpslocation) {
				pmainfuninfo.addField("helevation", gps.getHelevation());
				pmainfuninfo.addField("wlatitude", gps.getWlatitude());
				pmainfuninfo.addField("jlongitude", gps.getJlongitude());
				if(gps.getAddress()!=null){
					pmainfuninfo.addField("address", gps.getAddress());
					// The address is cleared after it is added, so a second encode of the same
					// GpsInfoVO sends no address unless it is set again.
					gps.setAddress(null);
				}
			}
			pmainfuninfolist.addItem(pmainfuninfo);
			WAParameterExt pfuninfolist = WAParameterExt
					.newWAParameterGroup("gpslocation", pmainfuninfolist);
			ret.addPar(pfuninfolist);
		}
		if (mainfuninfo != null) {
			WAParValueList pmainfuninfolist = new WAParValueList();
			WAParValueVO pmainfuninfo = new WAParValueVO();
			// As with GPS, all function info entries share one value object, so one item is sent
			// whatever the list size.
			for (FunInfoVO funInfo : mainfuninfo) {
				pmainfuninfo.addField("orgid", funInfo.getOrgid());
				pmainfuninfo.addField("funcode", funInfo.getFuncode());
				if (nextId != null)
					pmainfuninfo.addField("id", nextId);
				pmainfuninfo.addField("bnstype", funInfo.getBnstype());
				pmainfuninfo.addField("subbnstype", funInfo.getSubbnstype());
				pmainfuninfo.addField("winid", funInfo.getWinid());
			}
			pmainfuninfolist.addItem(pmainfuninfo);
			WAParameterExt pfuninfolist = new WAParameterExt();

			WAParameterExt pfuninfolist1 =  new WAParameterExt();
			pfuninfolist = WAParameterExt.newWAParameterGroup("mainfuninfo",
						pmainfuninfolist);
				// For type "12" the same value list is sent a second time under the name
				// "relatedfuninfo".
				if ("12".equals(type)) {
					pfuninfolist1 = WAParameterExt
					.newWAParameterGroup("relatedfuninfo",
							pmainfuninfolist);
					
				}
			
				
					
					ret.addPar(pfuninfolist);
					ret.addPar(pfuninfolist1);
		}
		WAParameterExt cfList = new WAParameterExt();
		if (mode == 0) {
			cfList = toSaveCFList(mode, cfSaveBodyList);
		} else if (mode == -1) {
			cfList = toSaveCFList();
		}
		ret.addPar(cfList);
		return ret;
	}

	public WAParameterExt toSaveCFList() {
		return toSaveCFList(-1, null);
	}

	/**
	 * Builds a single-item "savecflist" group that holds the header fields under "hsaveitemlist"
	 * and the body under "bsavelist". The "hsaveitemlist" entry is added even when there are no
	 * header fields.
	 */
	public WAParameterExt toSaveCFList(int mode,
			List<CFSaveBodyDataVO> cfSaveBodyList) {
		WAParValueList saveCFList = new WAParValueList();
		WAParValueVO saveCFVO = new WAParValueVO();
		// 头ItemList
		WAParValueVO headItemListVO = new WAParValueVO();
		if (hSaveItemList != null) {
			for (AbsFieldValue field : hSaveItemList) {
				if (field != null) {
					WAParValueVO fieldPar = field.toWAParameter();
					// Each header field is keyed by its own key, and null entries in the list are
					// skipped.
					headItemListVO.addField(field.key, fieldPar);
				}
			}
		}
		saveCFVO.addField("hsaveitemlist", headItemListVO);

		// 体ItemList
		WAParValueList bodyList = new WAParValueList();
		if (mode == 0) {
			if (cfSaveBodyList != null) {
				// Mode 0 overwrites the stored body object, so rows gathered earlier through
				// addBodyRow are discarded before the passed list is encoded.
				bSaveItemList = new CFSaveBodyDataVO();
				WAParValueVO bodyCFData = bSaveItemList.toWAParameter(0,
						cfSaveBodyList);
				bodyList.addItem(bodyCFData);
				saveCFVO.addField("bsavelist", bodyCFData);
			}
		} else if (mode == -1) {
			if (bSaveItemList != null) {
				WAParValueVO bodyCFData = bSaveItemList.toWAParameter();
				bodyList.addItem(bodyCFData);
				saveCFVO.addField("bsavelist", bodyCFData);
			}
		}

		saveCFList.addItem(saveCFVO);
		return WAParameterExt.newWAParameterGroup(
				"savecflist", saveCFList);
	}

	/**
	 * Builds the same structure as toSaveCFList in mode -1, always from the stored header fields
	 * and the accumulated body rows.
	 */
	public WAParameterExt toSaveMarketCFList() {
		WAParValueList saveCFList = new WAParValueList();
		WAParValueVO saveCFVO = new WAParValueVO();
		// 头ItemList
		WAParValueVO headItemListVO = new WAParValueVO();
		if (hSaveItemList != null) {
			for (AbsFieldValue field : hSaveItemList) {
				if (field != null) {
					WAParValueVO fieldPar = field.toWAParameter();
					headItemListVO.addField(field.key, fieldPar);
				}
			}
		}
		saveCFVO.addField("hsaveitemlist", headItemListVO);
		// 体ItemList
		WAParValueList bodyList = new WAParValueList();
		if (bSaveItemList != null) {
			WAParValueVO bodyCFData = bSaveItemList.toWAParameter();
			bodyList.addItem(bodyCFData);
			saveCFVO.addField("bsavelist", bodyCFData);
		}
		saveCFList.addItem(saveCFVO);
		return WAParameterExt.newWAParameterGroup(
				"savecflist", saveCFList);
	}

	public CFSaveBodyDataVO getbSaveItemList() {
		return bSaveItemList;
	}

	public void setbSaveItemList(CFSaveBodyDataVO bSaveItemList) {
		this.bSaveItemList = bSaveItemList;
	}

	public void setHeaderItemList(List<AbsFieldValue> hSaveItemList) {
		this.hSaveItemList = hSaveItemList;
	}

	public void addBodyRow(List<AbsFieldValue> bodyRow, String childid,
			String actiondesc) {
		// Passes the row straight to the current body object, so it needs bSaveItemList to be
		// non-null.
		bSaveItemList.addBodyRow(bodyRow, childid, actiondesc);
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getSubmittype() {
		return submittype;
	}

	public void setSubmittype(String submittype) {
		this.submittype = submittype;
	}

	public String getMainid() {
		return mainid;
	}

	public void setMainid(String mainid) {
		this.mainid = mainid;
	}

	public List<GpsInfoVO> getGpslocation() {
		return gpslocation;
	}

	public void setGpslocation(List<GpsInfoVO> gpslocation) {
		this.gpslocation = gpslocation;
	}

	public List<FunInfoVO> getMainfuninfo() {
		return mainfuninfo;
	}

	public void setMainfuninfo(List<FunInfoVO> mainfuninfo) {
		this.mainfuninfo = mainfuninfo;
	}

	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	public List<AbsFieldValue> gethSaveItemList() {
		return hSaveItemList;
	}

	public void sethSaveItemList(List<AbsFieldValue> hSaveItemList) {
		this.hSaveItemList = hSaveItemList;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void addGPSInfo(GpsInfoVO info) {
		gpslocation.add(info);
	}

	/**
	 * Uses the actiontype argument instead of the actionType field, and sends "relatetype" and an
	 * unconditional mainid instead of the submit type and parameter items. Function info goes
	 * under "funinfo" with any related function nested inside it. The body always comes from
	 * bSaveItemList.
	 */
	public WAReqActionVO toWAParameter1(String clicksubtype, String actiontype) {
		WAReqActionVO ret = WAReqActionVO.createCommonActionVO(actiontype);
		ret.addPar("clientid", clientid);
		ret.addPar("relatetype", clicksubtype);
		ret.addPar("mainid", mainid);
		if(gpslocation != null){
			WAParValueList pmainfuninfolist = new WAParValueList();
			WAParValueVO pmainfuninfo = new WAParValueVO();
			for (GpsInfoVO gps : gpslocation) {
				pmainfuninfo.addField("helevation", gps.getHelevation());
				pmainfuninfo.addField("wlatitude", gps.getWlatitude());
				pmainfuninfo.addField("jlongitude", gps.getJlongitude());
				if(gps.getAddress()!=null){
					pmainfuninfo.addField("address", gps.getAddress());
					gps.setAddress(null);
				}
			}
			pmainfuninfolist.addItem(pmainfuninfo);
			WAParameterExt pfuninfolist = WAParameterExt
					.newWAParameterGroup("gpslocation", pmainfuninfolist);
			ret.addPar(pfuninfolist);
		}

		if (mainfuninfo != null) {
			WAParValueList pmainfuninfolist = new WAParValueList();
			WAParValueVO pmainfuninfo = new WAParValueVO();
			for (FunInfoVO funInfo : mainfuninfo) {
				pmainfuninfo.addField("orgid", funInfo.getOrgid());
				if (nextId != null)
					pmainfuninfo.addField("id", nextId);
				pmainfuninfo.addField("funcode", funInfo.getFuncode());
				pmainfuninfo.addField("bnstype", funInfo.getBnstype());
				pmainfuninfo.addField("subbnstype", funInfo.getSubbnstype());
				pmainfuninfo.addField("winid", funInfo.getWinid());
				if(funInfo.getRelatedFuninfo()!=null){
				WAParValueVO relatedfuninfo =new WAParValueVO();
				relatedfuninfo.addField("orgid", funInfo.getRelatedFuninfo().getOrgid());
				relatedfuninfo.addField("funcode", funInfo.getRelatedFuninfo().getFuncode());
				relatedfuninfo.addField("bnstype", funInfo.getRelatedFuninfo().getBnstype());
				relatedfuninfo.addField("subbnstype", funInfo.getRelatedFuninfo().getSubbnstype());
				relatedfuninfo.addField("winid", funInfo.getRelatedFuninfo().getWinid());
				// A missing related object id is sent as an empty string, so the "id" field is
				// always present in the nested entry.
				relatedfuninfo.addField("id", funInfo.getRelatedFuninfo().getObjId()==null?"":funInfo.getRelatedFuninfo().getObjId());
				WAParValueList relatedfuninfolist = new WAParValueList();
				relatedfuninfolist.addItem(relatedfuninfo);
				
				pmainfuninfo.addField("funinfo", relatedfuninfolist);
				}
			
				
				
			}
			pmainfuninfolist.addItem(pmainfuninfo);
			WAParameterExt pfuninfolist = WAParameterExt
					.newWAParameterGroup("funinfo", pmainfuninfolist);
			ret.addPar(pfuninfolist);
		}

		WAParameterExt cfList = toSaveCFList();
		ret.addPar(cfList);
		return ret;
	}

	public String getNextId() {
		return nextId;
	}

	public void setNextId(String nextId) {
		this.nextId = nextId;
	}

	public void setSummaryid(String summaryid) {
		this.summaryid = summaryid;
	}

}
