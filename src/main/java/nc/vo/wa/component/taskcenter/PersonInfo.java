/*
 * Carries an employee's name, id and a list of isPerson strings, serialised as personinfo with
 * each list entry written as its own isPerson element. setAttributes copies the three values from
 * a map by key and records whether the result is empty, which isNull then reports.
 */
package nc.vo.wa.component.taskcenter;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonIgnoreProperties({"primaryKey", "dirty"})
@XStreamAlias("personinfo")
public class PersonInfo extends ValueObject implements IMapToVO{
    /**
     * 员工姓名
     */
    private String name;
    
    /**
     * 员工ID
     */
    private String id;
    
    /**
     * 是否为自己
     */
    @JsonProperty("isPerson")
    @XStreamImplicit(itemFieldName = "isPerson")
    private List<String> isPerson;
    
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;


    public void setName(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getId() {
        return id;
    }


    public void setIsPerson(List<String> isPerson) {
        this.isPerson = isPerson;
    }


    public List<String> getIsPerson() {
        return isPerson;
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
        // A null map leaves every field and the empty flag as they were. Each value is cast
        // without a check, so a wrong type under name, id or isPerson throws ClassCastException.
        // The isPerson list is stored as the same object taken from the map.
        if (mapvalue != null) {
            this.setName((String)mapvalue.get("name"));
            this.setId((String)mapvalue.get("id"));
            this.setIsPerson((List<String>)mapvalue.get("isPerson"));
            // Only name and id decide emptiness: a map holding just isPerson leaves isNull() true,
            // and a later call can set the flag back to true.
            isnull = name == null && id == null;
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
        return new PersonInfo();
    }


    @JsonIgnore
    @Override
    public boolean isNull() {
        return isnull;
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
