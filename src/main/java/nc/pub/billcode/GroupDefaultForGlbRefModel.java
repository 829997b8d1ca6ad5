/*
 * Tree reference model that lists groups, plus the single global organization row, under a tree of
 * organization types. reset() sets up both sides: type nodes come from the org type table joined
 * on pk_orgtype, and data rows come from a derived table nested through pk_fathergroup to
 * pk_group. getClassData builds and sorts the type nodes, folding business-unit subtypes into the
 * business-unit type. getData loads the groups for the currently selected type value through
 * IBillcodeRuleQryService.
 */
package nc.pub.billcode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import nc.bs.framework.common.NCLocator;
import nc.itf.org.IOrgUnitQryService;
import nc.pub.billcode.itf.IBillcodeRuleQryService;
import nc.ui.bd.ref.AbstractRefTreeModel;
import nc.ui.pub.beans.ValueChangedEvent;
import nc.vo.ml.NCLangRes4VoTransl;
import nc.vo.org.GroupVO;
import nc.vo.org.orgmodel.OrgTypeVO;
import nc.vo.org.util.OrgTypeManager;
import nc.vo.pub.lang.UFBoolean;

public class GroupDefaultForGlbRefModel extends AbstractRefTreeModel{
	/**
	 * When non-empty, getClassData shows only these type IDs; when null or empty, it loads every
	 * type except combined types.
	 */
	private String[] orgtypeIDs; 
	/**
	 * getClassData appends the primary key of each business-unit subtype it folds away, on every
	 * call.
	 */
	private List<String> businessUnitSubTypeIDs = new ArrayList<String>();	
	private boolean isCludeGlobalAndGroupVO = false;  //包含全局组织和集团

	public GroupDefaultForGlbRefModel(){
		// All configuration lives in reset(), so a new instance is ready without further setup.
		reset();
	}
	
	public void reset() {
		
		setRefNodeName("组织类型分类的组织单元(所有)");
		
		setRootName(
				NCLangRes4VoTransl.getNCLangRes().getStrByID(
						"common",
						"2UC000-000693"));
		
		// Type rows carry code, name and pk_orgtype in this order, which is the order getClassData
		// fills; only the first two columns are shown (setClassDefaultFieldCount(2)).
		setClassFieldCode(new String[] {
				"code","name", "pk_orgtype"
				
		});

		setClassJoinField("pk_orgtype");
		setClassTableName(OrgTypeVO.getDefaultTableName()); 
		setClassCodingRule("1");
		setClassDefaultFieldCount(2);
		setFieldCode(new String[] { "code",  "name" });
		setFieldName(new String[] {NCLangRes4VoTransl.getNCLangRes().getStrByID("common",
		"UC000-0003279"), NCLangRes4VoTransl.getNCLangRes().getStrByID("common",
		"UC000-0001155") });
		// Data rows are code, name, pk_group, pk_fathergroup, which is the visible fields followed
		// by the hidden ones; getData builds each record in exactly this order.
		setHiddenFieldCode(new String[] { "pk_group","pk_fathergroup" });
		setPkFieldCode("pk_group");
		setRefCodeField("code");
		setRefNameField("name");
		// 集团表与全局组织合并为一张参照表
		setTableName(" (select code,name,name2,name3,name4,name5,name6,pk_group,pk_fathergroup from org_group"
				+" union select code ,name,name2,name3,name4,name5,name6,pk_org, pk_fatherorg from "
				+" org_orgs where pk_org='GLOBLE00000000000000' )as a  ");
		// A row whose pk_fathergroup equals another row's pk_group is drawn beneath it.
		setFatherField("pk_fathergroup");
		setChildField("pk_group");
		setResourceID("org");
		setClassOrderPart("code");
		setOrderPart("code");
		
		setFilterRefNodeName(new String[]{"集团"});
		setCompositeTreeByClassValue(true);

		resetFieldName();

	}
	
	@Override
	public void filterValueChanged(ValueChangedEvent changedValue) {

		// The base class handles the event first; then only the first selected key becomes
		// pk_group, so a selection of {A, B} sets pk_group to A, and a null or empty selection
		// leaves pk_group unchanged.
		super.filterValueChanged(changedValue);
		String[] selectedPKs = (String[])changedValue.getNewValue();
		if(selectedPKs==null || selectedPKs.length<=0)
			return;
		
		setPk_group(selectedPKs[0]);
		
	}
	
	public Vector getData() {
	        GroupVO[] vos = null;
	        Vector data = new Vector();
	        try {
	            IBillcodeRuleQryService ruleQryService = (IBillcodeRuleQryService) NCLocator
	                    .getInstance().lookup(
	                    		IBillcodeRuleQryService.class);
	            // If the lookup or the query throws, vos stays null and an empty Vector is
	            // returned.
	            vos = ruleQryService.qryOrgVOsByOrgType(getClassJoinValue());
	        } catch (Exception e) {

	        }
	        if (vos != null) {
	            for (int i = 0; i < vos.length; i++) {
	                Vector record = new Vector();
	                record.add(vos[i].getCode());
	                record.add(vos[i].getName());
	                record.add(vos[i].getPk_group());
	                record.add(vos[i].getPk_fathergroup());
	                data.add(record);
	            }
	        }
	        return data;
	    }
	
	@SuppressWarnings("rawtypes")
	public Vector getClassData(){
		Vector data = new Vector();		
		OrgTypeVO[] vos = null;
		// The explicit ID list takes precedence over the full type list.
		if(isHasDataByArray(orgtypeIDs)){
			vos = OrgTypeManager.getInstance().getOrgTypeVOsByIDs(orgtypeIDs);
		}else{
			vos = OrgTypeManager.getInstance().getAllOrgTypeExcludeCombinType();
		}
		if(vos == null || vos.length == 0){
			return data;
		}
		
		//业务单元子类型归入业务单元；业务单元与部门同时存在时合并为业务单元+部门类型
		boolean hasBusinessUnitAndDeptType = false;
		boolean hasBusinessUnitType = false;
		boolean hasDeptType = false;
		// A set, so a business-unit type added once per subtype is held once, as far as OrgTypeVO
		// equality identifies it as the same type.
		Set<OrgTypeVO> typeList = new HashSet<OrgTypeVO>();
		for(OrgTypeVO eachTypeVO : vos){
			if("BUSINESSUNITDEPT0000".equals(eachTypeVO.getPk_orgtype())){
				typeList.add(eachTypeVO);
				hasBusinessUnitAndDeptType = true;
			}else if("BUSINESSUNIT00000000".equals(eachTypeVO.getPk_orgtype())){
				typeList.add(eachTypeVO);
				hasBusinessUnitType = true;
			}else if("DEPTORGTYPE000000000".equals(eachTypeVO.getPk_orgtype())){
				typeList.add(eachTypeVO);
				hasDeptType = true;
			}else if(isBusinessUnitType(eachTypeVO)){
				businessUnitSubTypeIDs.add(eachTypeVO.getPrimaryKey());
				typeList.add(OrgTypeManager.getInstance().getOrgTypeByID("BUSINESSUNIT00000000"));
				hasBusinessUnitType = true;				
			}else{
				typeList.add(eachTypeVO);
			}			
		}
		// Example: input types {business unit, department, X} end as {X, business
		// unit+department}. If the combined type was already in the input, it stays and the two
		// separate types are dropped. Business unit alone, or department alone, is kept unchanged.
		if(hasBusinessUnitType && hasDeptType){
			typeList.remove(OrgTypeManager.getInstance().getOrgTypeByID("BUSINESSUNIT00000000"));
			typeList.remove(OrgTypeManager.getInstance().getOrgTypeByID("DEPTORGTYPE000000000"));
			if(!hasBusinessUnitAndDeptType){
				typeList.add(OrgTypeManager.getInstance().getOrgTypeByID("BUSINESSUNITDEPT0000"));
			}
		}
		
		// Sorting is needed because HashSet iteration order is not defined.
		vos = typeList.toArray(new OrgTypeVO[typeList.size()]);
		sortOrgTypeVOSByTaborder(vos);

		if(vos != null && vos.length > 0){
			for(int i=0;i<vos.length;i++){
				// code, name, pk_orgtype, matching the class field codes set in reset().
				Vector record = new Vector();
				record.add(vos[i].getCode());
				record.add(vos[i].getName());
				record.add(vos[i].getPk_orgtype());
				data.add(record);
			}
		}
		return data;
	}
	
	/**
	 * Takes effect at the next getClassData call.
	 */
	public void setOrgtypeIDs(String[] orgtypeIDs){
		this.orgtypeIDs = orgtypeIDs;
	}
	
	/**
	 * 是否包括集团和全局组织 
	 * @param isCludeGlobalAndGroupVO
	 */
	public void setCludeGlobalAndGroupVO(boolean isCludeGlobalAndGroupVO){
		this.isCludeGlobalAndGroupVO = isCludeGlobalAndGroupVO;
	}
	
	private IOrgUnitQryService getOrgQry() {
		return (IOrgUnitQryService) NCLocator.getInstance().lookup(IOrgUnitQryService.class.getName());
	}
	
	private boolean isHasDataByArray(String[] array){
		return (array != null && array.length > 0);
	}
	
	private boolean isHasDataByList(List list){
		return (list != null && list.size() > 0);
	}
	
	private boolean isBusinessUnitType(OrgTypeVO typevo){
		// Comparing from UFBoolean.TRUE makes a null flag count as false.
		return UFBoolean.TRUE.equals(typevo.getIsbusinessunittype());
	}
	
	@SuppressWarnings("unused")
	private boolean isOrgTreeType(OrgTypeVO typevo){
		return UFBoolean.TRUE.equals(typevo.getIsorgtreetype());
	}
	
	private void sortOrgTypeVOSByTaborder(OrgTypeVO[] orgtypevos){
		Arrays.sort(orgtypevos, new Comparator<OrgTypeVO>(){
			@Override
			public int compare(OrgTypeVO o1, OrgTypeVO o2) {
				// A null element or null taborder counts as 0, so taborders 3, null, 1 sort as
				// null, 1, 3; ties keep their array order because the object sort is stable.
				Integer o1_taborder = o1 == null || o1.getTaborder() == null ? 0 : o1.getTaborder();
				Integer o2_taborder = o2 == null || o2.getTaborder() == null ? 0 : o2.getTaborder();				
				return o1_taborder.compareTo(o2_taborder);
			}			
		});
	}
	
}
