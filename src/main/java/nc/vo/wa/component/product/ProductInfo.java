/*
 * Carries one product's text fields, serialized as productinfo in JSON and XML, and is the item
 * type that ProductList wraps. Every field is a String that stays null until its setter runs, and
 * the getters return it unchanged, so no parsing or checking happens here. The IMapToVO methods
 * return null or false, setAttributes drops its map and validate never throws, so callers must
 * fill the object through the setters.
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

/**
 * Properties named primaryKey and dirty are left out of JSON output and skipped when JSON is read.
 */
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("productinfo")
@XStreamAlias("productinfo")
@JsonClassAlias("productinfo")
public class ProductInfo extends ValueObject implements IMapToVO {

	// Excluded from both JSON and XML by its annotations, so it never appears in a serialized
	// product.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	// These fields have no annotations, so each field name serves as the JSON key and the XML
	// element name, and renaming one changes the serialized format.
	private String downflag;

	private String fileid;

	private String filesize;

	private String fillename;

	private String filletype;

	private String productcode;

	private String productid;
	private String productname;
	private String productspec;
	private String productunit;

	@Override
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

	public String getProductcode() {
		return productcode;
	}

	public String getProductid() {
		return productid;
	}

	public String getProductname() {
		return productname;
	}

	public String getProductspec() {
		return productspec;
	}

	public String getProductunit() {
		return productunit;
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

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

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

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setProductspec(String productspec) {
		this.productspec = productspec;
	}

	public void setProductunit(String productunit) {
		this.productunit = productunit;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

}
