package nc.vo.wa.component.struct;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.IVOToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 单元格属性：颜色设置
 * 
 */
@XStreamAlias("showattribute")
@JsonRootName("showattribute")
@JsonIgnoreProperties(value={"primaryKey","dirty"})
@JsonClassAlias("showattribute")
public class ShowAttributeVO extends ValueObject implements IMapToVO,IVOToVO {

	private String color;//颜色信息
	
	private String isitalic;
	
	private String isbold;
	
	private String isunderline;
	
	private String isdeleteline;
	
	// This field is kept out of both XML and JSON, so it exists only in memory and is lost on a
	// round trip.
	@XStreamOmitField
	@JsonIgnore
	private boolean isnull=true;

	/**
	 * @return 返回 color。
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @param color 要设置的 color。
	 */
	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * @return 返回 isitalic。
	 */
	public String getIsitalic() {
		return isitalic;
	}

	/**
	 * @param isitalic 要设置的 isitalic。
	 */
	public void setIsitalic(String isitalic) {
		this.isitalic = isitalic;
	}

	/**
	 * @return 返回 isbold。
	 */
	public String getIsbold() {
		return isbold;
	}

	/**
	 * @param isbold 要设置的 isbold。
	 */
	public void setIsbold(String isbold) {
		this.isbold = isbold;
	}

	/**
	 * @return 返回 isunderline。
	 */
	public String getIsunderline() {
		return isunderline;
	}

	/**
	 * @param isunderline 要设置的 isunderline。
	 */
	public void setIsunderline(String isunderline) {
		this.isunderline = isunderline;
	}

	/**
	 * @return 返回 isdeleteline。
	 */
	public String getIsdeleteline() {
		return isdeleteline;
	}

	/**
	 * @param isdeleteline 要设置的 isdeleteline。
	 */
	public void setIsdeleteline(String isdeleteline) {
		this.isdeleteline = isdeleteline;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IVOToVO#setNewVO(nc.vo.wa.component.IVOToVO)
	 */
	@JsonIgnore
	@Override
	public IVOToVO setNewVO(IVOToVO oldvo) {
		return null;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IVOToVO#getVOKey()
	 */
	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IVOToVO#isNeedKey()
	 */
	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IMapToVO#setAttributes(java.util.Map)
	 */
	@JsonIgnore
	@Override
	public void setAttributes(Map mapvalue) {
		// A null map leaves all five fields as they were rather than clearing them.
		if(mapvalue!=null){
			// Each value is cast to String, so a map entry of any other type throws
			// ClassCastException here.
			this.setColor((String)mapvalue.get("color"));
			this.setIsitalic((String)mapvalue.get("isitalic"));
			this.setIsbold((String)mapvalue.get("isbold"));
			this.setIsunderline((String)mapvalue.get("isunderline"));
			this.setIsdeleteline((String)mapvalue.get("isdeleteline"));
		}
	// isnull is recomputed even when mapvalue is null, from whatever values the fields already
	// hold. It is true only when all five style fields are non-null. For example, a map holding
	// only color and isbold leaves it false.
	this.isnull=(color!=null
			&&isitalic!=null
			&&isbold!=null
			&&isunderline!=null
			&&isdeleteline!=null)?true:false;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IMapToVO#getAttributesMap()
	 */
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IMapToVO#getNewVO()
	 */
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Gives a fresh, empty instance with isnull still at its default of true.
		return new ShowAttributeVO();
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IMapToVO#isNull()
	 */
	@JsonIgnore
	@Override
	public boolean isNull() {
		// Always returns false, whatever the isnull field holds, so callers never see this object
		// as empty.
		return false;
	}

	/**
	 * @throws ValidationException
	 * @see nc.vo.pub.ValueObject#validate()
	 */
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

	/* （非 Javadoc）
	 * @see nc.vo.pub.ValueObject#getEntityName()
	 */
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}


}
