/*
 * Wraps the list of rejected nodes, serialised as psnstructlist with each RejectVO written as a
 * psnstruct element. setAttributes reads the psnstructlist entry of a map and turns each nested
 * map into a RejectVO through that class's setAttributes. It marks the wrapper non-empty once a
 * list has been built.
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

/**
 * Title: 被驳回节点列表VO
 * </p>
 * 
 */
@JsonIgnoreProperties({"primaryKey", "dirty"})
@JsonRootName(value = "psnstructlist")
@JsonClassAlias("psnstructlist")
@XStreamAlias("psnstructlist")
@JacksonClassSingleElement
public class RejectNodeListVO extends ValueObject implements IMapToVO{
	
   // Named reject in Java but written as repeated psnstruct elements in both JSON and XML.
   @JsonProperty("psnstruct")
   @XStreamImplicit(itemFieldName = "psnstruct")
   private List<RejectVO> reject;
   
   @JsonIgnore
   @XStreamOmitField
   private boolean isnull = true;

public List<RejectVO> getReject() {
	return reject;
}

public void setReject(List<RejectVO> reject) {
	this.reject = reject;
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
	 if (mapvalue != null) {
         // The incoming list is read under the same key as the root element name. A missing entry
         // leaves reject as it was, while a present one, even empty, replaces it.
         List list = (List<Map>) mapvalue.get("psnstructlist");
         if(list != null){
        	 reject = new ArrayList<RejectVO>();
             Iterator iter = list.iterator();
             while(iter.hasNext()){
                 Map map = (Map) iter.next();
                 RejectVO rejectVO = new RejectVO();
                 rejectVO.setAttributes(map);
                 reject.add(rejectVO);
             }
         }
         // The flag follows reject itself, so an empty list still makes isNull() false, and a list
         // built by an earlier call keeps it false.
         if(reject != null)
             isnull = false;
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
    return new RejectNodeListVO();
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
