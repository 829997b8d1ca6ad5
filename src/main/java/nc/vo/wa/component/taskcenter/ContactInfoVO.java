/*
 * Carries one message-type, property-name and property-value triple as strings. setAttributes
 * copies them from a map, and the object is written under the root contactinfo. The other IMapToVO
 * hooks return null or false or do nothing. isNull reports false for every instance, so a triple
 * with all fields null still counts as present.
 */
package nc.vo.wa.component.taskcenter;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("contactinfo")
@JsonRootName("contactinfo")
@JsonIgnoreProperties({ "primaryKey","dirty" })
@JsonClassAlias("contactinfo")
public class ContactInfoVO extends ValueObject implements IMapToVO {
    private String msgtype;
    
    private String propname;
    
    private String propvalue;

    public String getMsgtype() {
        return msgtype;
    }

    
    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    
    public String getPropname() {
        return propname;
    }

    
    public void setPropname(String propname) {
        this.propname = propname;
    }

    
    public String getPropvalue() {
        return propvalue;
    }


    
    public void setPropvalue(String propvalue) {
        this.propvalue = propvalue;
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
    public void setAttributes(Map mapvalue) {
        // A null map changes nothing. Missing keys set the matching field to null, overwriting any
        // earlier value. A non-String value under any key throws ClassCastException.
        if(mapvalue!=null){
        	setMsgtype((String)mapvalue.get("msgtype"));
        	setPropname((String)mapvalue.get("propname"));
        	setPropvalue((String)mapvalue.get("propvalue"));
        }
    }

    @Override
    @JsonIgnore
    public Map getAttributesMap() {
        return null;
    }

    @Override
    @JsonIgnore
    public IMapToVO getNewVO() {
        // Returns null rather than a new instance, so callers cannot use this hook to create
        // ContactInfoVO objects.
        return null;
    }

    @Override
    @JsonIgnore
    public String getEntityName() {
        return null;
    }

    @Override
    @JsonIgnore
    public void validate() throws ValidationException {
        
    }

    @JsonIgnore
    @Override
    public boolean isNull() {
        return false;
    }
    
}
