/*
 * Holds one key-value pair of strings, filled from the key and value entries of a map. isnull is
 * recomputed on each setAttributes call: true when both strings are null, false otherwise.
 * HistoryUnit builds its itemlist from these pairs.
 */
package nc.vo.wa.component.taskcenter;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("iteminfo")
@JsonIgnoreProperties({ "primaryKey","dirty" })
public class ItemInfo extends ValueObject implements IMapToVO {

    private String key;

    private String value;

    // Starts true, so a new item reports empty until filled. It is left out of both serializers.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;
    
    
    
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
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
        // A null map keeps both fields and the flag. For example, a map with only key "a" gives
        // key "a", value null and isNull false. A later empty map resets both fields to null and
        // isNull to true.
        if(mapvalue!=null){
            setKey((String)mapvalue.get("key"));
            setValue((String)mapvalue.get("value"));
            if(key==null&&value==null){
                isnull = true;
            }else{
                isnull = false;
            }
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
        // Returns a fresh instance that reports empty until filled.
        return new ItemInfo();
    }

    @Override
    @JsonIgnore
    public boolean isNull() {
        return isnull; 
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
    
}
