/*
 * Holds a resource file as a string together with its name, serialised as resource. setAttributes
 * turns the file's bytes into a string through Base64Util, copies the name, then records whether
 * either value was obtained.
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
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonIgnoreProperties({"primaryKey", "dirty"})
@XStreamAlias("resource")
public class ResourceVO extends ValueObject implements IMapToVO{
    private String resourcefile;
    
    private String resourcename;
    
    // Ignored by Jackson and omitted by XStream, so only the file and name are written.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    public String getResourcefile() {
        return resourcefile;
    }

    
    public void setResourcefile(String resourcefile) {
        this.resourcefile = resourcefile;
    }

    
    public void setResourcename(String resourcename) {
        this.resourcename = resourcename;
    }

    
    public String getResourcename() {
        return resourcename;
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
        // A null map leaves the fields and the flag unchanged. The file value must be a byte
        // array; when it is absent the setter is skipped and any earlier file stays, whereas the
        // name is always overwritten and becomes null if its key is missing.
        if (mapvalue != null) {
            byte[] resourcefile = (byte[]) mapvalue.get("resourcefile");
            if(resourcefile != null)
                this.setResourcefile(Base64Util.encodeBase64String(resourcefile));
            this.setResourcename((String)mapvalue.get("resourcename"));
            // Emptiness uses the fields after assignment: bytes present with no name gives false,
            // and neither present with no earlier file gives true.
            this.isnull = this.resourcefile == null && this.resourcename == null;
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
        return null;
    }


    // True until setAttributes fills the resource file or name.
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
