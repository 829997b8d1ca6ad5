/*
 * Represents one step of a processing history: a type, an action name, advice, two flag strings, a
 * time, a list of PersonInfo entries, a list of ItemInfo pairs and an optional mark. setAttributes
 * copies the scalars and turns each map in personlist and itemlist into the matching object
 * through its own setAttributes. It stores the raw bytes of the mark as a Base64 string. The
 * isnull flag is recomputed on each call from the six scalar strings alone. ApprovedDetailVO
 * builds its flowhistory list from these units.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.util.Base64Util;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 *提供历史处理信息
 *
 */
@XStreamAlias("historyunit")
@JsonIgnoreProperties({ "primaryKey","dirty" })
public class HistoryUnit extends ValueObject implements IMapToVO{
    private String unittype;
    // Written as repeated personlist elements with no wrapping element, under the same name in
    // Jackson output.
    @XStreamImplicit(itemFieldName = "personlist")
    @JsonProperty("personlist")
    private List<PersonInfo> personlist;
    private String actionname;
    private String advice;
    private String handwriteflag;
    private String remindflag;
    private String time;
    @XStreamImplicit(itemFieldName = "itemlist")
    @JsonProperty("itemlist")
    private List<ItemInfo> itemlist;
    // Base64 of the mark bytes
    private String mark;
    // Starts true and is left out of both serializers.
    @XStreamOmitField
    @JsonIgnore
    private boolean isnull = true;

    public HistoryUnit() {
        super();
    }

    public String getMark() {
        return mark;
    }
    
    public void setMark(String mark) {
        this.mark = mark;
    }
    
    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setPersonlist(List<PersonInfo> personlist) {
        this.personlist = personlist;
    }

    public List<PersonInfo> getPersonlist() {
        return personlist;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public String getActionname() {
        return actionname;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getAdvice() {
        return advice;
    }

    public void setHandwriteflag(String handwriteflag) {
        this.handwriteflag = handwriteflag;
    }

    public String getHandwriteflag() {
        return handwriteflag;
    }

    public void setRemindflag(String remindflag) {
        this.remindflag = remindflag;
    }

    public String getRemindflag() {
        return remindflag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setItemlist(List<ItemInfo> itemlist) {
        this.itemlist = itemlist;
    }

    public List<ItemInfo> getItemlist() {
        return itemlist;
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

    @SuppressWarnings("unchecked")
    @Override
    @JsonIgnore
    public void setAttributes(Map mapvalue) {
        // A null map leaves all fields and the flag as they were.
        if(mapvalue!=null){
            setUnittype((String)mapvalue.get("unittype"));
            List parapersonlist = (List)mapvalue.get("personlist");
            if(parapersonlist!=null){
                // When the key is present, a new list replaces the old one. An empty input list
                // gives an empty list that is not null.
                personlist = new ArrayList<PersonInfo>();
                Iterator iter = parapersonlist.iterator();
                while(iter.hasNext()){
                    // Each element is cast to Map, so a non-map element throws ClassCastException
                    // partway through the list.
                    Map map = (Map)iter.next();
                    PersonInfo personinfo = new PersonInfo();
                    personinfo.setAttributes(map);
                    personlist.add(personinfo);
                }
            }
            setActionname((String)mapvalue.get("actionname"));
            setAdvice((String)mapvalue.get("advice"));
            setHandwriteflag((String)mapvalue.get("handwriteflag"));
            setRemindflag((String)mapvalue.get("remindflag"));
            setTime((String)mapvalue.get("time"));
            List paraitemlist = (List)mapvalue.get("itemlist");
            if(paraitemlist!=null){
                itemlist = new ArrayList<ItemInfo>();
                Iterator iter = paraitemlist.iterator();
                while(iter.hasNext()){
                    Map map = (Map)iter.next();
                    ItemInfo iteminfo = new ItemInfo();
                    iteminfo.setAttributes(map);
                    itemlist.add(iteminfo);
                }
            }
            // The mark must arrive as a byte array; any other non-null type throws
            // ClassCastException at the cast. When the key is absent, the old mark is kept. The
            // string fields differ: they are overwritten with null.
            Object omark = mapvalue.get("mark");
            if(omark!=null){
                byte[] bytes = (byte[])omark;
                String attachmentcontent = Base64Util.encodeBase64String(bytes);
                setMark(attachmentcontent);
            }
            // Only the six scalar strings decide emptiness, so persons, items or a mark without a
            // scalar still give isNull true. For example, a map holding only a personlist with two
            // entries yields two PersonInfo objects, but isnull stays true.
            if(unittype==null&&actionname==null&&advice==null&&handwriteflag==null&&remindflag==null&&time==null){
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
        return new HistoryUnit();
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
