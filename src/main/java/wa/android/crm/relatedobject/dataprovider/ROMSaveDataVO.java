/*
 * Assembles the save request for a main record. The action is named by actionType and carries the
 * client, submit and main ids, plus optional "gpslocation" and "mainfuninfo" groups. The
 * "savecflist" group holds the header field values and the body built by ROMSaveBodyDataVO. Set
 * actionType before calling toWAParameter. Header fields come from setHeaderItemList or
 * sethSaveItemList, and body rows come from addBodyRow.
 */
package wa.android.crm.relatedobject.dataprovider;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.filed.AbsFieldValue;

/**
 * 保存Data 总入口的VO
 */
public class ROMSaveDataVO{

	private String clientid;
	private String submittype;
	private String mainid;
	private String actionType;
	/**
	 * Starts as an empty list so addGPSInfo works after the no-argument constructor; the full
	 * constructor replaces it with the argument given.
	 */
	private List<GpsInfoVO> gpslocation=new ArrayList<GpsInfoVO>(); //{value:listRequest}
	private List<FunInfoVO> mainfuninfo;
	private List<AbsFieldValue> hSaveItemList = null;  //表单排开后的内容
	/**
	 * Created up front so addBodyRow works without first calling setbSaveItemList.
	 */
	private ROMSaveBodyDataVO bSaveItemList = new ROMSaveBodyDataVO();

	public ROMSaveDataVO(String clientid,String submittype,String mainid,List<GpsInfoVO> gpslocation,List<FunInfoVO> mainfuninfo){
		this.clientid = clientid;
		this.submittype=submittype;
		this.mainid = mainid;
		this.gpslocation=gpslocation;
		this.mainfuninfo=mainfuninfo;
	}
	public ROMSaveDataVO(){
	}
	public WAReqActionVO toWAParameter(){

		// The action name comes from actionType, which stays null unless setActionType was called.
		WAReqActionVO ret = WAReqActionVO.createCommonActionVO(actionType);

		ret.addPar("clientid", clientid);
		ret.addPar("submittype", submittype);
		ret.addPar("mainid", mainid);

		if(gpslocation!=null){
			WAParValueList pmainfuninfolist = new WAParValueList();
			// Every GPS entry writes the same three field names into this one value, and only this
			// one item is added. An empty list sends one item with no fields.
			WAParValueVO pmainfuninfo = new WAParValueVO();
			for(GpsInfoVO gps: gpslocation){
				pmainfuninfo.addField("helevation",gps.getHelevation());
				pmainfuninfo.addField("wlatitude",gps.getWlatitude());
				pmainfuninfo.addField("jlongitude",gps.getJlongitude());
			}
			pmainfuninfolist.addItem(pmainfuninfo);
			WAParameterExt pfuninfolist = WAParameterExt.newWAParameterGroup("gpslocation",pmainfuninfolist);
			ret.addPar(pfuninfolist);

		}

		if (mainfuninfo!=null) {
			WAParValueList pmainfuninfolist = new WAParValueList();
			// The function info is built the same way: all entries share one value under the same
			// five names, and the list gets a single item.
			WAParValueVO pmainfuninfo = new WAParValueVO();
			for(FunInfoVO funInfo: mainfuninfo){
				pmainfuninfo.addField("orgid",funInfo.getOrgid());
				pmainfuninfo.addField("funcode",funInfo.getFuncode());
				pmainfuninfo.addField("bnstype",funInfo.getBnstype());
				pmainfuninfo.addField("subbnstype",funInfo.getSubbnstype());
				pmainfuninfo.addField("winid",funInfo.getWinid());
			}
			pmainfuninfolist.addItem(pmainfuninfo);
			WAParameterExt pfuninfolist = WAParameterExt.newWAParameterGroup("mainfuninfo",pmainfuninfolist);
			ret.addPar(pfuninfolist);
		}
		/* 组装savecflist{ value:list{headItemListVO，bodyCFData} }*/
		WAParValueList saveCFList = new WAParValueList();
		WAParValueVO saveCFVO = new WAParValueVO();
		WAParValueVO headItemListVO = new WAParValueVO();
		// With no header list, "hsaveitemlist" is sent empty. Null fields are skipped, and each
		// remaining field is keyed by its own key.
		if (hSaveItemList!=null) {
			for (AbsFieldValue field : hSaveItemList) {
				if (field != null) {
					WAParValueVO fieldPar = field.toWAParameter();
					headItemListVO.addField(field.key, fieldPar);
				}
			}
		}
		saveCFVO.addField("hsaveitemlist", headItemListVO);

		WAParValueList bodyList = new WAParValueList();
		if(bSaveItemList!=null){
			// The body value is placed directly under "bsavelist" and is keyed inside by the child
			// document id. After setbSaveItemList(null), "bsavelist" is left out.
			WAParValueVO bodyCFData = bSaveItemList.toWAParameter();
			bodyList.addItem(bodyCFData);
			saveCFVO.addField("bsavelist", bodyCFData);
		}
		saveCFList.addItem(saveCFVO);
		WAParameterExt cfList = WAParameterExt.newWAParameterGroup("savecflist", saveCFList);
		ret.addPar(cfList);
		return ret;
	}

	public ROMSaveBodyDataVO getbSaveItemList() {
		return bSaveItemList;
	}
	public void setbSaveItemList(ROMSaveBodyDataVO bSaveItemList) {
		this.bSaveItemList = bSaveItemList;
	}
	public void setHeaderItemList(List<AbsFieldValue> hSaveItemList) {
		this.hSaveItemList = hSaveItemList;
	}

	/**
	 * Delegates to the body VO. It throws NullPointerException if setbSaveItemList(null) was
	 * called before.
	 */
	public void addBodyRow(List<AbsFieldValue> bodyRow,String childid,String actiondesc){
		bSaveItemList.addBodyRow(bodyRow, childid,actiondesc);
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
	/**
	 * Throws NullPointerException if a null list was set through the constructor or
	 * setGpslocation.
	 */
	public void addGPSInfo(GpsInfoVO hegpsString){
		this.gpslocation.add(hegpsString);
	}
}
