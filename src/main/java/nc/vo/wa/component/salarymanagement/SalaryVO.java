/*
 * Top-level salary record for one year and month, serialized under the root name salary, holding a
 * list of SalaryStructure plans. setAttributes reads "syear" and "smonth" from a map. For each
 * entry of "salarystructlist", it creates a SalaryStructure and delegates to that object's own
 * setAttributes, so the whole tree is built from nested maps in one call. isNull reports whether a
 * year, a month or a plan list was found, and getNewVO supplies a fresh, empty instance.
 */
package nc.vo.wa.component.salarymanagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("salary")
@JsonRootName("salary")
@JsonClassAlias("salary")
@JacksonClassSingleElement
@JsonIgnoreProperties({"primaryKey","dirty"})
public class SalaryVO extends ValueObject implements IMapToVO {

	// XStreamImplicit writes each plan directly as a salarystructure element with no wrapping list
	// element. JSON names the property salarystructure as well.
	@XStreamImplicit(itemFieldName = "salarystructure")
	@JsonProperty("salarystructure")
	private List<SalaryStructure> salaryStructureList;//薪资结构list
	
	@XStreamAlias("year")
	private String year;//年
	
	@XStreamAlias("month")
	private String month;//月

	public SalaryVO() {
		super();
	}
	
	/**
	 * 薪酬方案展示VO
	 * @return salaryStructureList
	 */
	public List<SalaryStructure> getSalaryStructureList() {
		return salaryStructureList;
	}

	/**
	 * 薪酬方案展示VO
	 * @param salaryStructureList 要设置的 salaryStructureList
	 */
	public void setSalaryStructureList(
			List<SalaryStructure> salaryStructureList) {
		this.salaryStructureList = salaryStructureList;
	}

	/**
	 * 年
	 * @return year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * 年
	 * @param year 要设置的 year
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * 月
	 * @return month
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * 月
	 * @param month 要设置的 month
	 */
	public void setMonth(String month) {
		this.month = month;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}

	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SalaryVO();
	}
	
	// Starts true and is cleared only by setAttributes. XStreamOmitField and JsonIgnore keep it
	// out of serialized output.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull = true;//是否为空

	/**
	 * @param map
	 */
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		if(map!=null){
			//薪酬年份、月份
			setMonth((String)map.get("smonth"));
			setYear((String)map.get("syear"));
			// When the key is missing, any earlier list stays. Otherwise a new list replaces it,
			// with one SalaryStructure per map entry in the same order.
			List list = (List)map.get("salarystructlist");
			if(list!=null){
				salaryStructureList = new ArrayList<SalaryStructure>();
				for(Map m:(List<Map>)list){
					SalaryStructure salaryStructure = new SalaryStructure();
					salaryStructure.setAttributes(m);
					salaryStructureList.add(salaryStructure);
				}
			}
			//若年份、月份、薪酬结构任一存在，则非空
			if(month!=null||year!=null||salaryStructureList!=null){
				isnull = false;
			}
		}
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNull() {
		return isnull;
	}

	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}

}
