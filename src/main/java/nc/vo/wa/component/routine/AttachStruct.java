/*
 * Describes one attachment: a download flag, a file id, name, size and type, and thumbnail data,
 * all kept as Strings. Jackson and XStream map it under attachstruct, and AttachStructList
 * collects these as repeated attachstruct elements. The accessors store and return values as
 * given. isNull always returns false, and the other IMapToVO methods return null or false or do
 * nothing.
 */
package nc.vo.wa.component.routine;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName(value = "attachstruct")
@JsonClassAlias(value = "attachstruct")
@XStreamAlias(value = "attachstruct")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class AttachStruct extends ValueObject implements IMapToVO {

    // This flag is a String, not a boolean, so its text passes through exactly as received.
    private String downflag;//是否缩略图下载到本地
    private String fileid;//文件ID
    private String filename;//文件名称
    // Size is text, and no unit or numeric range is enforced.
    private String filesize;//文件大小
    private String filetype;//文件类型
    // The thumbnail data is one string field in the same element as the file metadata, so whatever
    // it holds is serialized along with every attachment.
    private String smallpicdata;//文件缩图数据

    @JsonIgnore
    public Map getAttributesMap() {
        return null;
    }

    public String getDownflag() {
        return downflag;
    }

    @JsonIgnore
    public String getEntityName() {
        return null;
    }

    public String getFileid() {
        return fileid;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    @JsonIgnore
    public IMapToVO getNewVO() {
        return null;
    }

    public String getSmallpicdata() {
        return smallpicdata;
    }

    @JsonIgnore
    public String getVOKey() {
        return null;
    }

    @JsonIgnore
    public boolean isNeedKey() {
        return false;
    }

    // Constant false, so an attachment whose fields are all null still reports itself as not null.
    @JsonIgnore
    public boolean isNull() {
        return false;
    }

    @JsonIgnore
    public void setAttributes(Map map) {
    }

    public void setDownflag(String downflag) {
        this.downflag = downflag;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public void setSmallpicdata(String smallpicdata) {
        this.smallpicdata = smallpicdata;
    }

    @JsonIgnore
    public void validate() throws ValidationException {
    }

}
