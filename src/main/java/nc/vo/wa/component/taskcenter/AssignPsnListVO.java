/*
 * Wraps a list of UserVO entries built from the psnstructlist entry of a map, handing each element
 * map to UserVO.setAttributes. The list is written as repeated psnstruct elements inside a
 * psnstructlist root. isNull stays true until the user list is non-null after a setAttributes
 * call.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
import java.util.Iterator;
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

@XStreamAlias("psnstructlist")
@JsonRootName("psnstructlist")
@JsonIgnoreProperties({ "primaryKey","dirty" })
@JsonClassAlias("psnstructlist")
@JacksonClassSingleElement
public class AssignPsnListVO extends ValueObject implements IMapToVO {
    @XStreamImplicit(itemFieldName = "psnstruct")
    @JsonProperty("psnstruct")
    private List<UserVO> user;
    // Starts true and is left out of both serializers.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    public List<UserVO> getUser() {
        return user;
    }

    
    
    public void setUser(List<UserVO> user) {
        this.user = user;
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
        if(mapvalue!=null){
            // The list is read under the root name psnstructlist, not under the element name
            // psnstruct.
            List list = (List)mapvalue.get("psnstructlist");
            if(list!=null){
                // A present list, even an empty one, replaces any earlier user list. A missing key
                // keeps the earlier list.
                user = new ArrayList<UserVO>();
                Iterator iter = list.iterator();
                while(iter.hasNext()){
                    // Each element is cast to Map. A non-map element throws ClassCastException,
                    // and no later elements are read.
                    Map map = (Map)iter.next();
                    UserVO userVO = new UserVO();
                    userVO.setAttributes(map);
                    user.add(userVO);
                }
            }
            // user is checked after the loop, so a list set earlier through setUser also clears
            // the flag. For example, setUser(list) followed by setAttributes on an empty map gives
            // isNull false.
            if(user!=null){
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
        return new AssignPsnListVO();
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
        return isnull;
    }

}
