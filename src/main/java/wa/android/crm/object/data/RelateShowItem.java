/*
 * Serializable entry for one related object type, with its type, name, count, next type, extra
 * ParamItems, function entries and actions. setAttributes accepts two shapes of "actiondesclist".
 * A list of plain strings is stored as is. A list of maps is turned into ItemActionVOs, and each
 * description is also copied into actiondesclist so string-based readers still work. It then
 * copies the scalar fields, rebuilds paramitemlist from the "paramitem" key and rebuilds funinfo
 * through FunInfoVO.setAttributes.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;

/*
格式如下：relateShow=[major={showitem=[
		{relatetype=ser_crm_bns_student, relatename=联系人, relatekind=无, relatenum=8}, 
		{relatetype=CSR5EES6023LQHBGNU$V, relatename=商机, relatekind=无, relatenum=13}, 
		{relatetype=ser_crm_bns_settlement, relatename=付款记录, relatekind=无, relatenum=1}
		]}] }
		*/


public class RelateShowItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String relatetype;		//  关联主体类型
	private String relatename;		//   关联对象名称
	private String relatenum;		//    关联对象数量
	
	private String nexttype;
	/**
	 * Holds descriptions only. In the map format, the matching ItemActionVO is at the same index
	 * in newactiondesclist.
	 */
	private List<String> actiondesclist;
	private List<FunInfoVO> funinfo;
	private List<ParamItem> paramitemlist;
	/**
	 * Set only when actions arrive as maps. For the string format it stays null or keeps an
	 * earlier value.
	 */
	private List<ItemActionVO> newactiondesclist;

	public String getRelatetype() {
		return this.relatetype;
	}
	public void setRelatetype(String relatetype) {
		this.relatetype = relatetype;
	}
	public String getRelatename() {
		return relatename;
	}
	public void setRelatename(String relatename) {
		this.relatename = relatename;
	}
	public String getRelatenum() {
		return relatenum;
	}
	public void setRelatenum(String relatenum) {
		this.relatenum = relatenum;
	}
	
	public String getNexttype() {
		return nexttype;
	}
	public void setNexttype(String nexttype) {
		this.nexttype = nexttype;
	}
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
	public List<String> getActiondesclist() {
		return actiondesclist;
	}
	public void setActiondesclist(List<String> actiondesclist) {
		this.actiondesclist = actiondesclist;
	}
	@SuppressWarnings("unchecked")
	public void setAttributes(Map<String,Object> map)
	{
		if(map!=null)
		{
			
			// Anything other than a non-empty list leaves both action lists untouched.
			if((null != map.get("actiondesclist")) &&(map.get("actiondesclist") instanceof List))
			{
				List actionlist = (List)(map.get("actiondesclist"));
				// The type of the first element decides the format for the whole list. A mixed
				// list whose first element is a String is stored as is, non-string elements
				// included.
				if(actionlist.size() > 0)
				{
					// 根据actiondesclist的组成成员 区别旧版数据/新版数据
					if(actionlist.get(0) instanceof String){
						//作区别 旧版数据
						this.actiondesclist= (List)(map.get("actiondesclist"));
					}
					else{
						//是VO的map类型，则为新版数据类型 
						
						/**  新版数据行为：
						*  relateShow=[major={showitem=[
						*		{relatetype=ser_crm_bns_student, relatename=联系人, relatekind=无, 
						*				    nexttype=1102901, relatenum=8, 
						*				    paramitemlist=[{id=CTID, name=requestclientid, value=FCW_800000003$15}], 
						*				    actiondesclist=[{actiondesc=续订, 
						*								paramitemlist=[{id=ID, name=ID, value=FCW_800000003$15}, 
						*										{id=TYPE, name=TYPE, value=ser_crm_bns_contract}, 
						*										{id=PRE_ID, name=PRE_ID, value=!{ID}-13}], 
						*								 }, 
						*								 {actiondesc=项目超期, 
						*								 paramitemlist=[{id=ID, name=ID, value=FCW_$0000004126970643$14}, 
						*												{id=TYPE, name=TYPE, value=ser_crm_bns_opportunity}, 
						*												{id=PRE_ID, name=PRE_ID, value=!{ID}-14}], 
						*								 }, 
						*								 {actiondesc=修改, 
						*								 paramitemlist=[{id=ID, name=ID, value=FCW_800000003$16}, 
						*												{id=TYPE, name=TYPE, value=ser_crm_bns_student}, 
						*												{id=PRE_ID, name=PRE_ID, value=!{ID}-16}], 
						*								}
						*					]},
						*		 {relatetype=null, relatename=客户, relatekind=无, nexttype=null, relatenum=null, 
						*				    paramitemlist=null, actiondesclist=null, 
						*				    funinfo=[
						*					   {enable=true, funid=!{ID}-26, actiondesc=添加联系人, 
						*							paramitemlist=[{id=ID, name=ID, value=}], 
						*             },  
						*             {enable=false, funid=!{ID}-31, actiondesc=添加关联主体, 
						*							paramitemlist=null, 
						*             }, 
						*             {}
						*				   ], },
						*		{}
						*
						*		]}
						* }}
						*/
						
						
						//组合 全新的绑定类,旧版数据 仍采用actiondesclist
						this.newactiondesclist =new ArrayList<ItemActionVO>();
						// Both lists are filled in one loop, so index i in each refers to the same
						// action. For example, two action maps give two description strings and
						// two ItemActionVOs, in the same order.
						this.actiondesclist=new ArrayList<String>();
						
						//根据newactiondesc 信息类ItemActionVO 传递actiondesclist 给旧代码
						for (Map actionMap :((List<Map>)actionlist)){
							ItemActionVO itemActionVO=new ItemActionVO();
							itemActionVO.setAttributes(actionMap);
							this.actiondesclist.add(itemActionVO.getActiondesc());
							this.newactiondesclist.add(itemActionVO);
						}		
				}
				}
			}			
			
			// Scalar fields are always overwritten and become null when their keys are absent.
			this.nexttype=(String)map.get("nexttype");
			this.relatename=(String)map.get("relatename");
			this.relatetype=(String)map.get("relatetype");
			this.relatenum=(String)map.get("relatenum");
			
			// Always a fresh list, left empty when the map has no "paramitem" list.
			this.paramitemlist=new ArrayList<ParamItem>();
			List<Map<String,Object>> paramitemlist=(List<Map<String,Object>>)(map.get("paramitem"));
			ParamItem paramItem;
			if (paramitemlist != null) {
				for (Map<String,Object> parammap:paramitemlist){
					paramItem=new ParamItem();
					paramItem.setAttributes(parammap);
					this.paramitemlist.add(paramItem);
				}
			}
			
			// Read from the "funinfo" key; the value may be null.
			List<Map<String,Object>> funinfolist=(List<Map<String,Object>>)(map.get("funinfo"));
			funinfo=new ArrayList<FunInfoVO>();
			// A null "funinfo" makes the loop throw NullPointerException, which the empty catch
			// swallows, leaving funinfo empty. A failure partway through keeps the units added
			// before it.
			try {
				for (Map<String, Object> funinfolistmap : funinfolist) {
					FunInfoVO funinfounit = new FunInfoVO();
					funinfounit.setAttributes(funinfolistmap);
					funinfo.add(funinfounit);
				}
			} catch(Exception e) {}
		}
	}
	public List<FunInfoVO> getFuninfo() {
		return funinfo;
	}
	public void setFuninfo(List<FunInfoVO> funinfo) {
		this.funinfo = funinfo;
	}
	public List<ItemActionVO> getNewactiondesclist() {
		return newactiondesclist;
	}
	public void setNewactiondesclist(List<ItemActionVO> newactiondesclist) {
		this.newactiondesclist = newactiondesclist;
	}

	
	
}
