/*
 * Describes one additional picture (id, name, description, URL and content) plus an optional list
 * of further RestPic objects, serialised as restpic. setAttributes fills all of this from a map
 * and recurses into restpiclist, so nested maps become a tree of RestPic objects of the same
 * depth. Content may arrive as bytes, converted with Base64Util, or as a ready string.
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

@JsonIgnoreProperties({"primaryKey", "dirty"})
@XStreamAlias("restpic")
public class RestPic extends ValueObject implements IMapToVO{
    private String picid;
    
    private String picname;
    
    private String picdesc;
    
    private String url;
    
    private String piccontent;
    
    
    /**
     * 附图列表
     */
    @JsonProperty("restpic")
    @XStreamImplicit(itemFieldName = "restpic")
    private List<RestPic> restpiclist;
    
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    public void setPicid(String picid) {
        this.picid = picid;
    }


    public String getPicid() {
        return picid;
    }


    public void setPicname(String picname) {
        this.picname = picname;
    }


    public String getPicname() {
        return picname;
    }


    public void setPicdesc(String picdesc) {
        this.picdesc = picdesc;
    }


    public String getPicdesc() {
        return picdesc;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public String getUrl() {
        return url;
    }


    public void setPiccontent(String piccontent) {
        this.piccontent = piccontent;
    }


    public String getPiccontent() {
        return piccontent;
    }


    public void setRestpiclist(List<RestPic> restpiclist) {
        this.restpiclist = restpiclist;
    }


    public List<RestPic> getRestpiclist() {
        return restpiclist;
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
            // A null map leaves everything unchanged. Otherwise the four string values are
            // overwritten and become null when absent, and a non-String value throws
            // ClassCastException.
            this.setPicid((String)mapvalue.get("picid"));
            this.setPicname((String)mapvalue.get("picname"));
            this.setPicdesc((String)mapvalue.get("picdesc"));
            this.setUrl((String)mapvalue.get("url"));
            
            // Content of any other type, or no content at all, is stored as an empty string rather
            // than null.
            Object o = mapvalue.get("piccontent");
            String content = "";
            if(o instanceof byte[]){
                content = Base64Util.encodeBase64String((byte[])o);
            }else if(o instanceof String){
                content = (String)o;
            }

            this.setPiccontent(content);
            // Each element must be a Map and goes through this same method, so its own restpiclist
            // is expanded the same way before it is added. A present list, even an empty one,
            // replaces the old list, and a missing one keeps it.
            List pararestpiclist = (List<Map>) mapvalue.get("restpiclist");
            if (pararestpiclist != null) {
                restpiclist = new ArrayList<RestPic>();
                Iterator iter = pararestpiclist.iterator();
                while (iter.hasNext()) {
                    Map map = (Map) iter.next();
                    RestPic restpic = new RestPic();
                    restpic.setAttributes(map);
                    restpiclist.add(restpic);
                }
            }
            // Only picname and piccontent decide emptiness; the id, description, URL and nested
            // pictures are not consulted.
            isnull = picname == null &&  piccontent == null;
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
        // Gives a blank RestPic for a caller to populate through setAttributes.
        return new RestPic();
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
