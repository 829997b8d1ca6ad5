/*
 * Describes one file inside an attachment group, copied field by field from a map in setAttributes
 * and serialized under "attachmentgroup". Every field is a String and is read with a String cast,
 * so a map value of another type throws ClassCastException, while absent keys simply leave the
 * field null. isNull always reports false, and getVOKey returns null with isNeedKey false, so the
 * object carries no key.
 */
package nc.vo.wa.component.common;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 附件分组中的文件信息
 * 
 */
@JsonClassAlias("attachmentgroup")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName(value = "attachmentgroup")
@XStreamAlias("attachmentgroup")
public class AttachmentGroupVO extends ValueObject implements IMapToVO {

  private String fileid;

  private String filesize;

  private String filename;

  private String filetype;

  private String downflag;

  public String getFileid() {
    return fileid;
  }

  public void setFileid(String fileid) {
    this.fileid = fileid;
  }

  public String getFilesize() {
    return filesize;
  }

  public void setFilesize(String filesize) {
    this.filesize = filesize;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public String getFiletype() {
    return filetype;
  }

  public void setFiletype(String filetype) {
    this.filetype = filetype;
  }

  public String getDownflag() {
    return downflag;
  }

  public void setDownflag(String downflag) {
    this.downflag = downflag;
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
    // A null map leaves every field unchanged.
    if (mapvalue != null) {
      this.setFileid((String) mapvalue.get("fileid"));

      this.setFilesize((String) mapvalue.get("filesize"));

      // The name comes from the "fillename" key when present, otherwise from "filename":
      // {filename=a.pdf} gives "a.pdf", while {fillename=b.doc, filename=a.pdf} gives "b.doc".
      this.setFilename((String) mapvalue.get("fillename") != null
          ? (String) mapvalue.get("fillename") : (String) mapvalue.get("filename"));
      // The type is read only from the "filletype" key, so a map that carries just "filetype"
      // leaves it null.
      this.setFiletype((String) mapvalue.get("filletype"));
      this.setDownflag((String) mapvalue.get("downflag"));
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
    return new AttachmentGroupVO();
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
    return false;
  }

}
