/*
 * Holds picture content for a task: the leading picture as a string, its description, further
 * pictures as RestPic objects, a link URL and a picture name, serialised as piccontent.
 * setAttributes converts the leading picture from bytes via Base64Util. It builds each RestPic
 * from a nested map by calling that object's setAttributes, so nested pictures follow RestPic's
 * own conversion rules. picid is filled only through its setter.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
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

@JsonIgnoreProperties({"primaryKey", "dirty"})
@XStreamAlias("piccontent")
public class PicContentVO extends ValueObject implements IMapToVO{
    /**
     * 首位图片内容（Base64）
     */
    private String firstpic;
    
    /**
     * 主图片的描述信息
     */
    private String firstpicdesc;
    
    
    private String picid;
    
    /**
     * 附图列表
     */
    
    @JsonProperty("restpic")
    @XStreamImplicit(itemFieldName = "restpic")
    private List<RestPic> restpiclist;
    
    /**
     * 图片的超链接地址
     * 
     */
    private String url;
    
  
    private String picname;
    
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    public String getPicid() {
        return picid;
    }

    
    public void setPicid(String picid) {
        this.picid = picid;
    }

    
    public String getPicname() {
        return picname;
    }

    
    public void setPicname(String picname) {
        this.picname = picname;
    }

    
    public String getUrl() {
        return url;
    }

    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setFirstpic(String firstpic) {
        this.firstpic = firstpic;
    }

    public String getFirstpic() {
        return firstpic;
    }

    public void setRestpiclist(List<RestPic> restpiclist) {
        this.restpiclist = restpiclist;
    }

    public List<RestPic> getRestpiclist() {
        return restpiclist;
    }


    public String getFirstpicdesc() {
        return firstpicdesc;
    }


    public void setFirstpicdesc(String firstpicdesc) {
        this.firstpicdesc = firstpicdesc;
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
        // Callers must pass a non-null map, since every value is read from it directly. The first
        // picture must arrive as a byte array, and when it is absent the field keeps whatever it
        // held before.
        byte[] fpbyte = (byte[])mapvalue.get("firstpic");
        if(fpbyte != null)
            firstpic = Base64Util.encodeBase64String(fpbyte);
        
        firstpicdesc = (String)mapvalue.get("firstpicdesc");
        
        // A present list, even an empty one, replaces restpiclist with new RestPic objects in the
        // same order, and each element must be a Map.
        List<Map<String,String>> list = (List<Map<String, String>>) mapvalue.get("restpiclist");
        if(list != null){
            restpiclist = new ArrayList<RestPic>();
            for (Map<String,String> map : list) {
                
                RestPic restpic = new RestPic();
                restpic.setAttributes(map);
                restpiclist.add(restpic);
            }
        }
        // url and picname are assigned straight from the map, so an absent key resets them to
        // null, unlike firstpic.
        url = (String)mapvalue.get("url");
        picname =  (String)mapvalue.get("picname");
        // firstpicdesc does not count toward emptiness, so a map with only a description leaves
        // isNull() true. Once cleared, the flag stays false on later calls.
        if(firstpic != null || restpiclist != null || url != null || picname != null)
            isnull = false;
    }


    @JsonIgnore
    @Override
    public Map getAttributesMap() {
        return null;
    }


    @JsonIgnore
    @Override
    public IMapToVO getNewVO() {
        return new PicContentVO();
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
