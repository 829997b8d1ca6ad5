/*
 * Packages an HTML page: its name, its file content as a Base64 string, a resource directory, a
 * list of ResourceVO entries and a URL. setAttributes reads these from a map, encodes the raw file
 * bytes with Base64Util and builds each ResourceVO from its own map. The isnull flag is cleared
 * once the name, content, resource list or URL is set.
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

@XStreamAlias("htmlcontent")
@JsonIgnoreProperties({ "primaryKey","dirty" })
public class HtmlContentVO extends ValueObject implements IMapToVO {
    private String htmlname;
    //Base64编码
    private String htmlfile;
    // Copied as-is from the resoucedir key; it plays no part in isNull.
    private String resoucedir;
    // Written as repeated resource elements with no wrapping element.
    @XStreamImplicit(itemFieldName = "resource")
    @JsonProperty("resource")
    private List<ResourceVO> resourcelist;
    private String url;
    // Starts true and is left out of both serializers.
    @XStreamOmitField
    @JsonIgnore
    private boolean isnull = true;

    public HtmlContentVO() {
        super();
    }
    
    public String getUrl() {
        return url;
    }

    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setHtmlname(String htmlname) {
        this.htmlname = htmlname;
    }

    public String getHtmlname() {
        return htmlname;
    }

    
    public String getHtmlfile() {
        return htmlfile;
    }

    
    public void setHtmlfile(String htmlfile) {
        this.htmlfile = htmlfile;
    }

    public void setResoucedir(String resoucedir) {
        this.resoucedir = resoucedir;
    }

    public String getResoucedir() {
        return resoucedir;
    }

    public void setResourcelist(List<ResourceVO> resourcelist) {
        this.resourcelist = resourcelist;
    }

    public List<ResourceVO> getResourcelist() {
        return resourcelist;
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
        // Each string setter here overwrites its field, so a missing key clears an earlier value.
        setHtmlname((String) mapvalue.get("htmlname"));
        //获取到的附件内容为字节数组
        byte[] filebyte = (byte[]) mapvalue.get("htmlfile");
        if (filebyte != null) {
            setHtmlfile(Base64Util.encodeBase64String(filebyte));
        }
        setResoucedir((String) mapvalue.get("resoucedir"));
        @SuppressWarnings("unchecked")
        List<Map<String,Object>> resourcelist = (List<Map<String,Object>>) mapvalue
                .get("resourcelist");
        // A present list, even an empty one, replaces the old list and by itself marks the content
        // non-empty.
        if (resourcelist != null) {
            this.resourcelist = new ArrayList<ResourceVO>();
            // The cast is unchecked, so a non-map element fails only inside this loop, with
            // ClassCastException.
            for (Map<String,Object> map : resourcelist) {
                ResourceVO resource = new ResourceVO();
                resource.setAttributes(map);
                this.resourcelist.add(resource);
            }
        }
        setUrl((String) mapvalue.get("url"));
        // resoucedir alone does not clear the flag. Once the flag is false, no later call sets it
        // back to true.
        if (htmlname != null || htmlfile != null || this.resourcelist != null
                || url != null) {
            this.isnull = false;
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
        return new HtmlContentVO();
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
