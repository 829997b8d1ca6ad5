/*
 * Carries one attachment record (fileid, filesize, fillename, filletype and downflag, all held as
 * strings) and maps it to an element named attachstruct in both Jackson JSON and XStream XML. The
 * IMapToVO and ValueObject overrides are fixed stubs that return null or false or do nothing.
 * Instances are therefore filled only through the setters or by deserialization, and
 * AttachStructList gathers them into a list.
 */
package nc.vo.wa.component.product;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("attachstruct")
@JsonIgnoreProperties(value = {"primaryKey", "dirty" })
@JsonRootName("attachstruct")
@XStreamAlias("attachstruct")
public class Attach extends ValueObject implements IMapToVO {
	
	private String fileid; 
	
	private String filesize; 
	
	private String fillename; 
	
	private String filletype; 
	
	private String downflag; 
	
	// Both annotations keep this flag out of the serialized output, so it never appears in the
	// attachstruct element.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;
	
	// The IMapToVO getters carry @JsonIgnore so that Jackson does not emit them as extra
	// properties beside the five attachment fields.
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}
	public String getDownflag() {
		return downflag;
	}
	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}
	public String getFileid() {
		return fileid;
	}
	public String getFilesize() {
		return filesize;
	}
	public String getFillename() {
		return fillename;
	}
	public String getFilletype() {
		return filletype;
	}
	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}
	@Override
	@JsonIgnore
	public String getVOKey() {
		return null;
	}
	@Override
	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}
	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}
	// Ignores the supplied map, so a map-based fill leaves every field unchanged.
	@Override
	@JsonIgnore
	public void setAttributes(Map values) {
		
	}
	public void setDownflag(String downflag) {
		this.downflag = downflag;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public void setFillename(String fillename) {
		this.fillename = fillename;
	}
	public void setFilletype(String filletype) {
		this.filletype = filletype;
	}
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
		
	}
	
}
