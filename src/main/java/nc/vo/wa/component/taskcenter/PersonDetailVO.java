/*
 * Describes a person (title, department, company, name, description and contact entries) for
 * output as a person element in JSON or XML. setAttributes fills only the name, the description
 * and the contacts from a map. It builds one ContactInfoVO per nested map and hands each map to
 * that object's own setAttributes. Title, department and company are set only through their
 * setters. isNull then reports whether any of the three mapped values arrived.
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

@JsonIgnoreProperties({"primaryKey", "dirty"})
@JsonRootName(value = "person")
@JsonClassAlias("person")
@XStreamAlias("person")
@JacksonClassSingleElement
public class PersonDetailVO extends ValueObject implements IMapToVO{

    /**
     * 职务
     */
    private String title;
    
    /**
     * 部门
     */
    private String department;
    
    /**
     * 公司
     */
    private String company;
    
    /**
     * 姓名
     */
    private String pname;
    
    /**
     * 描述
     */
    @JsonProperty("pdes")
    @XStreamAlias("pdes")
    private String desc;
    
    
    /**
     * 联系列表
     */
    @JsonProperty("contactinfo")
    @XStreamImplicit(itemFieldName = "contactinfo")
    private List<ContactInfoVO> contactinfo;
    
    // Starts true and is cleared only by setAttributes; it is ignored by Jackson and omitted by
    // XStream, so it does not appear in serialised output.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    
    
    
    public String getTitle() {
        return title;
    }

    
    public void setTitle(String title) {
        this.title = title;
    }

    
    public String getDepartment() {
        return department;
    }

    
    public void setDepartment(String department) {
        this.department = department;
    }

    
    public String getCompany() {
        return company;
    }

    
    public void setCompany(String company) {
        this.company = company;
    }

    
    public String getPname() {
        return pname;
    }

    
    public void setPname(String pname) {
        this.pname = pname;
    }

    
    public String getDesc() {
        return desc;
    }

    
    public void setDesc(String desc) {
        this.desc = desc;
    }

    
    public List<ContactInfoVO> getContactinfo() {
        return contactinfo;
    }

    
    public void setContactinfo(List<ContactInfoVO> contactinfo) {
        this.contactinfo = contactinfo;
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
        // The description is read from the key pdes, the same name desc is written under, but
        // contacts come from contactinfolist rather than the contactinfo name used on output.
        if (mapvalue != null) {
            this.setDesc((String)mapvalue.get("pdes"));
            this.setPname((String)mapvalue.get("pname"));
            List list = (List<Map>) mapvalue.get("contactinfolist");
            // A missing list leaves any earlier contactinfo in place, while a present list, even
            // an empty one, replaces it with a fresh ArrayList in the same order. Each element
            // must be a Map or the cast throws ClassCastException.
            if(list != null){
                contactinfo = new ArrayList<ContactInfoVO>();
                Iterator iter = list.iterator();
                while(iter.hasNext()){
                    Map map = (Map) iter.next();
                    ContactInfoVO con = new ContactInfoVO();
                    con.setAttributes(map);
                    contactinfo.add(con);
                }
            }
            // Any one of the three values marks the object non-empty; for example, a map holding
            // only pname gives isNull() false. An empty contact list also counts, since only null
            // is checked, and once cleared the flag is never set back to true.
            if(desc != null || pname != null || contactinfo != null)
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
        return new PersonDetailVO();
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


    @JsonIgnore
    @Override
    public boolean isNull() {
        return isnull;
    }


	
}
