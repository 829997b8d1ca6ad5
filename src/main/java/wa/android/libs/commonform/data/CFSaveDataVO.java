/*
 * Collects the data a common-form save sends and builds the request action from it: header field
 * values, body rows kept in a CFSaveBodyDataVO, GPS entries, function info and the client, submit
 * and main ids. toSaveCFList packs the header and body into one "savecflist" parameter group.
 * toWAParameter wraps only that group in an action named by the actionType field. toWAParameter1
 * takes the action name as an argument and adds the ids and the gpslocation and funinfo groups
 * before savecflist.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.libs.commonform.filed.AbsFieldValue;

public class CFSaveDataVO {
	private List<GpsInfoVO> gpslocation = new ArrayList<GpsInfoVO>();
	private String clientid;
	private String submittype;
	private String mainid;
	private String actionType;
	private String relatetype;
	private List<AbsFieldValue> hSaveItemList = null;
	/**
	 * Starts as an empty body so addBodyRow works at once; if it is set to null, addBodyRow throws
	 * and the request has no bsavelist.
	 */
	private CFSaveBodyDataVO bSaveItemList = new CFSaveBodyDataVO();
	private List<FunInfoVO> mainfuninfo;
	
	public CFSaveDataVO() {
	}
	
	/**
	 * Keeps the passed lists themselves, not copies, so addGPSInfo appends to the caller's list; a
	 * null gpslocation makes addGPSInfo throw and makes toWAParameter1 skip the gpslocation group.
	 */
	public CFSaveDataVO(String clientid, String submittype, String mainid,List<GpsInfoVO> gpslocation,List<FunInfoVO> mainfuninfo) {
		this.clientid = clientid;
		this.submittype = submittype;
		this.mainid = mainid;
		this.gpslocation = gpslocation;
		this.mainfuninfo = mainfuninfo;
	}
	
	
	public String getRelatetype() {
		return relatetype;
	}

	public void setRelatetype(String relatetype) {
		this.relatetype = relatetype;
	}

	/**
	 * Needs setActionType to have been called first; toWAParameter1 does not read this field.
	 */
	public WAReqActionVO toWAParameter() {
		WAReqActionVO ret = WAReqActionVO.createCommonActionVO(actionType);
		WAParameterExt cfList = toSaveCFList();
		ret.addPar(cfList);
		return ret;
	}

	public WAParameterExt toSaveCFList() {
		WAParValueList saveCFList = new WAParValueList();
		WAParValueVO saveCFVO = new WAParValueVO();

		WAParValueVO headItemListVO = new WAParValueVO();
		// Each non-null header field becomes an entry under its own key, holding the field's own
		// parameter form; a null list still yields an empty hsaveitemlist.
		if (hSaveItemList != null) {
			for (AbsFieldValue field : hSaveItemList) {
				if (field != null) {
					WAParValueVO fieldPar = field.toWAParameter();
					headItemListVO.addField(field.key, fieldPar);
				}
			}
		}
		saveCFVO.addField("hsaveitemlist", headItemListVO);
		
		WAParValueList bodyList = new WAParValueList();
		// Body data is sent under bsavelist only when bSaveItemList is non-null.
		if (bSaveItemList != null) {
			WAParValueVO bodyCFData = bSaveItemList.toWAParameter();
			bodyList.addItem(bodyCFData);
			saveCFVO.addField("bsavelist",bodyCFData);
		}

		saveCFList.addItem(saveCFVO);

		return WAParameterExt.newWAParameterGroup("savecflist", saveCFList);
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

	public void addBodyRow(List<AbsFieldValue> bodyRow, String childid,String actiondesc) {
		bSaveItemList.addBodyRow(bodyRow,childid,actiondesc);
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


	public void addGPSInfo(GpsInfoVO info){
		gpslocation.add(info);
	}
	 public WAReqActionVO toWAParameter1(String mactionType) {
        WAReqActionVO ret = WAReqActionVO.createCommonActionVO(mactionType);
        ret.addPar("clientid", clientid);
        // The relatetype parameter is filled from submittype; the relatetype field is not read
        // here.
        ret.addPar("relatetype", submittype);
        ret.addPar("mainid", mainid);
        
        // Skipped only for a null list; an empty list still adds a gpslocation group with one item
        // that has no fields.
        if(gpslocation!=null){
        	WAParValueList pmainfuninfolist = new WAParValueList();
        	WAParValueVO pmainfuninfo = new WAParValueVO();
        	// Every GPS entry writes into the same pmainfuninfo VO, so the group holds one item
        	// however many entries there are.
        	for(GpsInfoVO gps:gpslocation){
    			
        		pmainfuninfo.addField("helevation", gps.getHelevation());
        		pmainfuninfo.addField("wlatitude", gps.getWlatitude());
        		pmainfuninfo.addField("jlongitude", gps.getJlongitude());
        		
        		// The address is cleared once it is sent, so calling again for the same entries
        		// omits it, while coordinates and elevation are sent each time.
        		if(gps.getAddress()!=null){
        			pmainfuninfo.addField("address", gps.getAddress());	
                	gps.setAddress(null);
        		}
        	}
        	pmainfuninfolist.addItem(pmainfuninfo);
			
			WAParameterExt pfuninfolist = WAParameterExt.newWAParameterGroup("gpslocation", pmainfuninfolist);
			ret.addPar(pfuninfolist);
        }
        
        // Unlike gpslocation, an empty list adds no funinfo group; null entries are skipped and
        // the rest share one VO.
        if(mainfuninfo!=null&&mainfuninfo.size()>0){
        	WAParValueList pmainfuninfolist = new WAParValueList();
        	WAParValueVO pmainfuninfo = new WAParValueVO();
        	for(FunInfoVO funInfo:mainfuninfo){
    			if(funInfo!=null){
    				pmainfuninfo.addField("orgid", funInfo.getOrgid());
    				pmainfuninfo.addField("funcode", funInfo.getFuncode());
    				pmainfuninfo.addField("bnstype", funInfo.getBnstype());
    				pmainfuninfo.addField("subbnstype", funInfo.getSubbnstype());
    				pmainfuninfo.addField("winid", funInfo.getWinid());
	        	}
        	}
        	pmainfuninfolist.addItem(pmainfuninfo);
			
			WAParameterExt pfuninfolist = WAParameterExt.newWAParameterGroup("funinfo", pmainfuninfolist);
			ret.addPar(pfuninfolist);
        }
        
        WAParameterExt cfList = toSaveCFList();
        ret.addPar(cfList);
        return ret;
    }
	
}
