/*
 * Represents a single rejected node with an id, a node code and a node name, serialised as
 * psnstruct. Its Java field names differ from the written names: nodeid travels as code and
 * nodename as name. setAttributes reads the map with those written keys, so the input map and the
 * serialised form use the same names.
 */
package nc.vo.wa.component.taskcenter;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Title: 被驳回节点
 * </p>
 * 
 */
@JsonIgnoreProperties({"primaryKey", "dirty"})
@JsonRootName(value = "psnstruct")
@JsonClassAlias("psnstruct")
@XStreamAlias("psnstruct")
public class RejectVO extends ValueObject implements IMapToVO{
    /**
     * 每个被驳回结点的id
     */
	@JsonProperty("id")
    @XStreamAlias("id")
    private String id;
	
    /**
     * 每个被驳回节点的结点id
     */
	@JsonProperty("code")
    @XStreamAlias("code")
    private String nodeid;
    /**
     * 每个被驳回节点的结点名称
     */
	@JsonProperty("name")
    @XStreamAlias("name")
    private String nodename;
    
    public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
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

	@JsonIgnore
	@Override
	public void setAttributes(Map mapvalue) {
		// A null map changes nothing. Otherwise each of the three values is replaced and becomes
		// null when its key is absent, and a non-String value throws ClassCastException.
		if (mapvalue != null) {
			this.setNodeid((String)mapvalue.get("code"));
			this.setId((String)mapvalue.get("id"));
			this.setNodename((String)mapvalue.get("name"));	
		}
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}

	
}
