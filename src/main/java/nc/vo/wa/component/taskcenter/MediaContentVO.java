/*
 * Holds one media item (content text, file name and URL) built from a map through setAttributes
 * and serialised by Jackson or XStream under the name mediacontent. Content that arrives as raw
 * bytes is turned into a string with Base64Util, while a string is stored as given, so the written
 * form carries text rather than binary.
 */
package nc.vo.wa.component.taskcenter;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.util.Base64Util;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonIgnoreProperties({"primaryKey", "dirty"})
@XStreamAlias("mediacontent")
public class MediaContentVO extends ValueObject implements IMapToVO{
    // Each value is written under its own field name, and content holds text even when the source
    // map supplied bytes.
    private String content;
    private String filename;
    private String url;
    
    @JsonIgnore
    private boolean isnull = true;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
        // A null map leaves every field untouched. A content value of any type other than byte[]
        // or String is ignored and the previous content stays, while filename and url are cast
        // directly, so a non-String value under either key throws ClassCastException.
        if (mapvalue != null) {
            Object obj = mapvalue.get("content");
            if(obj != null){
                if(obj instanceof byte[])
                    this.setContent(Base64Util.encodeBase64String((byte[]) obj));
                else if(obj instanceof String)
                    this.setContent((String)obj);
            }
            this.setFilename((String)mapvalue.get("filename")); 
            this.setUrl((String)mapvalue.get("url")); 
        }
        isnull = content != null && filename != null && url != null;
    }

    @JsonIgnore
    @Override
    public Map getAttributesMap() {
        return null;
    }

    @JsonIgnore
    @Override
    public IMapToVO getNewVO() {
        // Supplies a blank instance for a caller to fill through setAttributes.
        return new MediaContentVO();
    }

    @JsonIgnore
    @Override
    public boolean isNull() {
        return false;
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
